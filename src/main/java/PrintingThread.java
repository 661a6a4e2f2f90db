/*
 * Prints a Diagramme on its own thread. It builds a landscape page format, has the printer job
 * validate it, and prints only if the user confirms the print dialog; a PrinterException is
 * written to standard output.
 */
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class PrintingThread extends Thread
{
    Diagramme dia;
    
    public PrintingThread(Diagramme d)
    {
        dia = d;
    }
    
    public void run()
    {
        PageFormat format = new PageFormat();
        
        Paper paper = new Paper();
        paper.setSize(595.224,841.824);
        // Paper units are 1/72 inch, so the imageable area leaves a 36-unit margin on each side.
        paper.setImageableArea(36,36,595.224-72,841.824-72);
        format.setPaper(paper);
        format.setOrientation(PageFormat.LANDSCAPE);
        
        PrinterJob job = PrinterJob.getPrinterJob();
        format=job.validatePage(format);
        job.setPrintable(dia, format);
        if (job.printDialog())
        {
            try
            {
                job.print();
            }
            catch (PrinterException ex)
            {
                System.out.println(ex.toString());
            }
        }
    }
}
