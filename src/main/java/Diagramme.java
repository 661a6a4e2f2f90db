import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.RepaintManager;
import javax.swing.border.BevelBorder;

/*
 * Diagramme affiche l'évolution des états de sortie de certains Pad.
 */
public class Diagramme extends JLayeredPane implements MouseListener,Printable 
	{    
    /**
     * Each of the 8 traces gets two LENGTH_Y bands, plus one spare band, so HEIGHT = 23*(8*2+1) =
     * 391 pixels.
     */
    public static final int MAX_ELEM = 8;       // Les valeurs s'affiche sur 8 diagrammes à la fois
    public static final int MAX_CYCLES = 512;   // La longueur de l'axe est constant
    public static final int LENGTH_X = 7;       // 1 cycle = LENGHT_X pixels
    public static final int LENGTH_Y = 23;      // 1 unité d'état = LENGHT_Y pixels
    /**
     * 512 cycles at 7 pixels each give a time axis 3584 pixels wide.
     */
    public static final int WIDTH  = (MAX_CYCLES*LENGTH_X);// La largeur des l'axe de temps
    public static final int HEIGHT = (LENGTH_Y*(MAX_ELEM*2+1));//La hauteur des l'axe d'ordonnée

    // grf[x]=x-ième diagramme
    private Graph[] grf = new Graph[MAX_ELEM]; // value for drawing
    /**
     * A slot is plotted by refresh only while its flag is true, that is, while its pad had a wire
     * node at the last check.
     */
    private boolean[] connected = new boolean[MAX_ELEM]; // connected to at least one pad
    /**
     * Gates refresh and repaintNow: with nothing connected, cycles never advances and nothing is
     * drawn.
     */
    private boolean something = false;        // whether or not something is connected
    /**
     * The view scrolls and the drawer is repainted only on cycles that are multiples of this
     * value. It must not be zero, because it is used as a modulo divisor.
     */
    int update;                              // the frequency we update the graph
    boolean updateEveryStep = false;         // whether the graph is updating at each step
    private int cycles = 0;			         // Le nbr de cycles passès
	private JScrollPane scrollField;
	private JViewport port = new JViewport();
    private drawer area = new drawer(this);
    private ColumnHeader cHeader = new ColumnHeader();
    private RowHeader rHeader = new RowHeader();
    
    public Diagramme()
        {
        initialize();
     
		BevelBorder border = new BevelBorder(BevelBorder.LOWERED);
		JPanel corner = new JPanel();
		corner.setBackground(Color.black);

        addMouseListener(this);
        area.addMouseListener(this); // le scrollPane couvre tout le diagramme : le double-clic arrive sur le trace
        setSize(300,500);
        setLayout(new BorderLayout());

        scrollField = new JScrollPane();
		scrollField.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		scrollField.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        // Lets the viewport reuse what it has already drawn when it scrolls across the wide
        // drawing area.
        port.setBackingStoreEnabled(true);
        port.setView(area);
        scrollField.setViewport(port);
		scrollField.setColumnHeaderView(cHeader);
		scrollField.setRowHeaderView(rHeader);
        scrollField.setViewportBorder(border);
		scrollField.setCorner( JScrollPane.UPPER_LEFT_CORNER, corner );
        update=3;
        add("Center",scrollField);
        validate();
        }

    /**
     * Debut du tracé d'un état pour une borne
     * @param newPad
     * @param position
     */
    public void addElement(Pad newPad,int position)
        {
    	// position must be in 0..MAX_ELEM-1 and newPad must be non-null, since getWireNode is
    	// called on it.
    	grf[position].setPad(newPad);
        connected[position] = (newPad.getWireNode()!=null)?true:false;
        // This only sets the flag. If a connected pad is replaced by an unconnected one, something
        // stays true until checkConnections runs.
        if (connected[position]) something = true;
        // Adding a pad resets every trace to cycle 0, not only this slot.
        restart();
        }
    
    /**
     * Suppression de la borne du diagramme
     * @param which numero de la borne a enlever
     */
    private void removeGraph(int which)
        {
        connected[which] = false;
        // The flag is rebuilt from every slot, because other slots may still be connected.
        something = false;
        for (int i = 0; i < MAX_ELEM; i++)
            if (connected[i]) something = true;
        }
  
    /**
     * Initialise le tableau de diagramme
     *  
     */
    private void initialize()
        {
        for (int i = 0; i < MAX_ELEM; i++)
        	{
        	grf[i] = new Graph(null);
            connected[i] = false;
           	}
        }
    
    
    
    /**
     * Vérifie que la borne est connectée
     */
    public void checkConnections()
    	{
    	something = false;
    	for (int i = 0; i < MAX_ELEM; i++)
    		{
    		// Slots that have no pad keep whatever connected flag they already had.
    		if (grf[i].source != null)
    			{
    			connected[i] = (grf[i].source.getWireNode()!=null)?true:false;
    			something = (something || connected[i]);
    			}
    		}
    	}
    
    /**
     * Met a jour le diagramme
     */
    public void restart()
        {
        // Only the point counts are reset. The old coordinates stay in the arrays and are
        // overwritten as new points arrive.
        cycles = 0;
        for (int i = 0; i < MAX_ELEM; i++)
            grf[i].nbPoints = 0;
        port.setViewPosition (new Point(0,0));
        // Makes the drawer rebuild its buffer with an empty grid, which erases the old traces.
        area.redrawgrid = true;
        repaint();
        }
    
    /**
     * Efface le diagramme
     */
    public void clear()
        {
        // Pads are left as they are. Because something becomes false, refresh does nothing until
        // the connections are checked again.
        cycles = 0;
        for (int i = 0; i < MAX_ELEM; i++)
        	{
        	grf[i].nbPoints = 0;
        	connected[i] = false;
        	something = false;
        	}
        area.redrawgrid = true; // used to erase
        repaint();
        }
    
    
    /**
     * Retourne la hauteur graphique d'un état (0.5 pour un état indéfini)
     * @param state valeur de l'état
     * @return la hauteur correspondante en unités d'état
     */
    float graphicValue(int state)
    	{
    	// -1 is the undefined state and is drawn halfway between 0 and 1.
    	return (state==-1)?0.5f:(float)state;
    	}
    
    /**
     * Reçoit et affiche les valeurs des différentes bornes sur les diagrammes
     */
    public void refresh()
        {
        // Plotting stops after MAX_CYCLES, when the traces reach the full WIDTH.
        if (cycles < MAX_CYCLES && something)
            {
            cycles++;
            // x is 7 at cycle 1 and 3584 at cycle 512.
            int x = cycles*LENGTH_X;
            for (int i = 0; i < MAX_ELEM; i++)
            	{
            	/* Avec connected, on gère auto les changement d'état */
            	if (connected[i])
                    {            
            		// On a state change, a point at x-1 on the previous level followed by x+1 on
            		// the new level draws an almost vertical edge. Row i has its baseline at
            		// (i+1)*46. For row 0, state 1 gives y=23, state 0 gives 46 and undefined
            		// gives 34. There are at most two points per cycle, so 512*2 = 1024 fills the
            		// Graph arrays exactly.
            		if (grf[i].source.getState()!=grf[i].source.getPreviousState())
            			grf[i].addPoint(x-1, (int)((i+1)*2*LENGTH_Y - graphicValue(grf[i].source.getPreviousState())*LENGTH_Y));
            		grf[i].addPoint(x+1, (int)((i+1)*2*LENGTH_Y - graphicValue(grf[i].source.getState())*LENGTH_Y));
                    }
            	}

            // The view scrolls and the drawer is repainted only on throttled cycles, on the last
            // cycle, or on every step when updateEveryStep is set.
            boolean affiche = (cycles % update == 0) || (cycles >= MAX_CYCLES) || (updateEveryStep);
            // Keeps the newest x 40 pixels from the right edge. This is skipped while the user
            // drags the scrollbar and while x still fits in the view.
            if (affiche && (!scrollField.getHorizontalScrollBar().getValueIsAdjusting()) && (x>getWidth()))
            	port.setViewPosition(new Point(x-getWidth()+40,0));

            if (affiche) area.repaint();
            }
        }

    /**
     * Redesine la position du diagramme en fonction de la dernière cycle
     */
    public void repaintNow()
        {
        // Unlike refresh, this does not advance cycles; it only rescrolls and repaints.
        if (cycles < MAX_CYCLES && something)
            {
            int x = cycles*LENGTH_X;
            if ((!scrollField.getHorizontalScrollBar().getValueIsAdjusting()) && (x>getWidth()))
		    	port.setViewPosition(new Point(x-getWidth()+40,0));

            area.repaint();
            }
        }
    
    /**
     * Retourne les dimensions préférencielles au diagramme
     */
    public Dimension getPreferredSize()
        {
        return(new Dimension(300, 500));
        }
    
    /**
     * Imprime le diagramme
     */
    public int print(Graphics graphic,PageFormat pf,int idx)throws PrinterException
        {
	    // The diagram always fits on a single page.
	    if (idx > 0)
	        {
	        return Printable.NO_SUCH_PAGE;
	        }
	    Graphics2D g = (Graphics2D) graphic;
	    // Only the first 700 pixels are printed, which is 100 cycles.
	    int width = 700;
	    int height = HEIGHT;
	    
	    // Double buffering is turned off so painting goes straight to the printer graphics. It is
	    // turned back on before returning.
	    RepaintManager.currentManager(this).
	        setDoubleBufferingEnabled(false);
	
	    g.translate(pf.getImageableX(), pf.getImageableY());
		g.setColor(java.awt.Color.black);
	    // The frame includes the COL margin used by the row and column headers.
	    g.drawRect(0,0, width+COL, height+COL);
	
	    // Shifts right past the row-header margin to draw the cycle labels.
	    g.translate(COL,0);
	    for (int i = 0;i<width/LENGTH_X;i+=5)
			{
			String tempStr = "".concat(String.valueOf(i));
			g.drawString(tempStr, i*LENGTH_X+5,12);
			}
	
	    // Moves back left and down past the column-header margin to draw the row numbers.
	    g.translate(-COL,COL);
	    for (int i = 0;i<MAX_ELEM;i++)
			{
			String tempStr = "".concat(String.valueOf(i));
			g.drawString(tempStr, 3, (i+1)*LIG*2-10);
			}
	    
	    g.translate(COL,0);
		g.setColor (new java.awt.Color(0.9f, 0.9f, 0.9f));
	    for (int i = 0; i < width/LENGTH_X; i++)
			g.drawLine(i*LENGTH_X,0,i*LENGTH_X,HEIGHT);
	    
	    for (int i = 0; i < HEIGHT/LENGTH_Y; i++)
			g.drawLine(0,i*LENGTH_Y,width,i*LENGTH_Y);
	    
		g.setColor(java.awt.Color.black);
		for (int i = 0;i<MAX_ELEM;i++)
			{
		    int nb = grf[i].nbPoints;
		    for (int j = 1;j<nb;j++)
				{
				// Segments that end beyond the printed width are skipped.
				if (grf[i].x[j]<(width)) g.drawLine(grf[i].x[j-1], grf[i].y[j-1], grf[i].x[j], grf[i].y[j]);
				}
			}
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat ("dd.MM.yyyy' @ 'HH:mm:ss");
        java.util.Date currentTime = new java.util.Date();
        String dateString = formatter.format(currentTime);
		g.drawString("Diagramme du ".concat(String.valueOf(dateString)), 0, height+COL);
		//restauration de la bufferisation
	    RepaintManager.currentManager(this).
	        setDoubleBufferingEnabled(true);
	    return Printable.PAGE_EXISTS;
	    }

    /**
     * Fait partie de MouseListener
     */
    public void mousePressed(MouseEvent e)
    	{
    	}
    
    /**
     * Fait partie de MouseListener
     */
    public void mouseEntered(MouseEvent e)
    	{
    	}

    /**
     * Fait partie de MouseListener
     */
    public void mouseExited(MouseEvent e)
    	{
    	}

    /**
     * Redemare le tracé des diagrammes en fonction de la souris
     */
    public void mouseClicked(MouseEvent e)
    	{
    	// A double click restarts every trace.
    	if (e.getClickCount() == 2) 
    		restart();
    	}

    /**
     * Fait partie de MouseListener
     */
    public void mouseReleased(MouseEvent e)
    	{
    	}
    
    /**
     * LIG matches LENGTH_Y, and COL matches the 20-pixel header sizes.
     */
    static final int LIG = LENGTH_Y;
    static final int COL = 20;
    
    /*
     * On dessine l'aire.
     */
    public static class drawer extends JPanel
        {
        private Image bgImg;
        private Graphics bg;
        private boolean redrawgrid;
        private int[] pointsTraces = new int[MAX_ELEM]; // points of each trace already in bgImg
    	final Diagramme diagramme;
    	
        public drawer(Diagramme param)
            {
        	diagramme = param;
            redrawgrid = true;
            setBackground(Color.black);
            }
        
          public Dimension getPreferredSize()
            {
            return (new Dimension(Diagramme.WIDTH, Diagramme.HEIGHT));
            }
            
          /**
           * The drawing builds up in an off-screen image. Each call adds the segments that came
           * since the last call, so earlier ones persist in bgImg until redrawgrid is set.
           */
          public void paint (Graphics g)
            {
			if (redrawgrid)
	    		{
				// The image always has the full diagram size, not the size of the component.
				bgImg = createImage( Diagramme.WIDTH, Diagramme.HEIGHT );
				bg = bgImg.getGraphics();
				bg.setColor (Color.black);
				bg.fillRect(0,0,Diagramme.WIDTH,Diagramme.HEIGHT);
				bg.setColor(Color.gray.darker());
    			for (int i = 0; i < MAX_CYCLES; i++)
					bg.drawLine(i*LENGTH_X,0,i*LENGTH_X,Diagramme.HEIGHT);
			    
				for (int i = 0;i<Diagramme.HEIGHT/LENGTH_Y;i++)
					bg.drawLine(0,i*LENGTH_Y,Diagramme.WIDTH,i*LENGTH_Y);
				redrawgrid = false;
				pointsTraces = new int[MAX_ELEM];
	    		}
			bg.setColor(Color.yellow);
			for (int i = 0;i<MAX_ELEM;i++)
				{
			    int nb = diagramme.grf[i].nbPoints;
			    // Several cycles can pass between two paints: every segment not yet drawn is added.
			    for (int j = Math.max(pointsTraces[i], 1); j < nb; j++)
					bg.drawLine(diagramme.grf[i].x[j-1], diagramme.grf[i].y[j-1], diagramme.grf[i].x[j], diagramme.grf[i].y[j]);
			    pointsTraces[i] = nb;
				}
			// Every paint, refresh or expose, copies the whole buffer to the screen.
            	g.drawImage (bgImg, 0, 0, this);
            }
        }
    
    /*
     * On dessine les en-têtes de colonne.
     */

    public class ColumnHeader extends JPanel
    	{
        public static final int HEIGHT = 20;
        private Image bgImage;
        private boolean redrawColumn = true;
        
    	public ColumnHeader()
    		{
    		}
    
    	public Dimension getPreferredSize()
    		{
    		return (new Dimension(Diagramme.WIDTH, HEIGHT));
    		}
        
    	/**
    	 * The labels are rendered once into a cached image and then reused on every paint.
    	 */
    	public void paint (Graphics g)
    		{
            if (redrawColumn)
            	{
		    	bgImage = createImage( Diagramme.WIDTH, HEIGHT );
		    	Graphics bg = bgImage.getGraphics();
		    	bg.setColor(Color.black);
		    	bg.fillRect(0,0,Diagramme.WIDTH,HEIGHT);
				bg.setColor(Color.red);
				String tempStr = new String();
				// A label every 5 cycles, shifted 5 pixels right of its grid line.
				for (int i = 0;i<MAX_CYCLES;i+=5)
					{
					tempStr = "".concat(String.valueOf(i));
					bg.drawString(tempStr, i*LENGTH_X+5, 12);
					}
				redrawColumn = false;
            	}
            g.drawImage (bgImage, 0, 0, this);
    		}
    	}

    public class RowHeader extends JPanel
    	{
        public static final int WIDTH = 20;
        private Image bgImage;
        private boolean redrawRow = true;

    	public RowHeader()
    		{
    		}

    	public Dimension getPreferredSize()
    		{
    		return (new Dimension(WIDTH, Diagramme.HEIGHT));
    		}
            
    	public void paint( Graphics g )
    		{    
    		if (redrawRow)
    			{
		    	bgImage = createImage( WIDTH, Diagramme.HEIGHT );
		    	Graphics bg = bgImage.getGraphics();
		    	bg.setColor(Color.black);
		    	bg.fillRect(0,0,WIDTH,Diagramme.HEIGHT);
    	
				String tempStr = new String();
				for (int i = 0;i<MAX_ELEM;i++)
					{
					bg.setColor(Color.gray.darker().darker());
					// Shades the band just above each trace's baseline, and puts the label 10
					// pixels above that baseline.
					bg.fillRect(0,(i+1)*LIG*2-LIG,WIDTH,LIG);
					bg.setColor(Color.red);
					tempStr = "".concat(String.valueOf(i));
					bg.drawString(tempStr, 3, (i+1)*LIG*2-10);
					}
	    		redrawRow = false;
	    		}
			g.drawImage (bgImage, 0, 0, this);
    		}
    	}

    /*
     * Graph définit un tracé de diagramme pour une borne.
     * Il est directement associé à un tableau de points.
     */
    public class Graph 
	    {
	    private Pad source = null;
	    private int MAX_PT = 1024;
	    private int nbPoints = 0;
	    
	    private int[] x = new int[MAX_PT];
	    private int[] y = new int[MAX_PT];
	
	    public Graph(Pad newPad)
	    	{
	    	source = newPad;
	    	}
	    
	    public void setPad(Pad aPad)
	    	{
	    	source = aPad;
	    	}
	    
	    public void addPoint (int pX, int pY)
	        {
	        // Points past MAX_PT are dropped without notice.
	        if (nbPoints < MAX_PT)
	            {
	            x[nbPoints] = pX;
	            y[nbPoints++] = pY;
	            }
	        }
	    }
    }
