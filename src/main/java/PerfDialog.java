import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

// réglages de performances de la simulation

public class PerfDialog extends JDialog implements ActionListener
{
    private Simulateur parent;
    
    JSlider stepSlider;
    JSlider updateSlider;
    
    public PerfDialog(Simulateur sim)
    {
        parent = sim;
        // Set before the dialog is shown so the simulator can tell that this window is open; it is
        // cleared again when the dialog closes, by a button or by the window's close control.
        parent.perfWindowUp = true;
        
        setTitle("Réglages de performances");
        setModal(true);
        setResizable(false);
        
        Container c = getContentPane();
        c.setLayout(null);
        
        // LABEL ET SLIDER POUR REGLER LA FREQUENCE DE SIMULATION
        
        JLabel stepLabel = new JLabel("Nombre de pas de simulation par seconde");
        stepLabel.setLocation(20,20);
        stepLabel.setSize(250,20);
        
        JPanel stepSliderPanel = new JPanel();
        stepSliderPanel.setLayout(new BorderLayout());
        stepSliderPanel.setSize(260,40);
        stepSliderPanel.setLocation(15,45);
        
        // The initial value is the step rate derived from the current delay, e.g. a delay of 0.1 s
        // gives 10 steps per second, truncated to an int.
        stepSlider = new JSlider(JSlider.HORIZONTAL, 0, 50, (int)(1.0 / parent.simulDelay));
        stepSlider.setPaintTicks(true);
        stepSlider.setPaintLabels(true);
        stepSlider.setMajorTickSpacing(5);
        stepSlider.setMinorTickSpacing(1);
        stepSlider.setSnapToTicks(true);
        stepSliderPanel.add(stepSlider, BorderLayout.CENTER);
        stepSlider.setLocation(0,0);
        stepSlider.setSize(250,39);
        
        // LABEL ET SLIDER POUR REGLER LA FREQUENCE D'ACTUALISATION DE L'AFFICHAGE
        
        JLabel updateLabel = new JLabel("Mise à jour du diagramme tous les ... pas");
        updateLabel.setLocation(20,100);
        updateLabel.setSize(250,20);
        
        JPanel updateSliderPanel = new JPanel();
        updateSliderPanel.setLayout(new BorderLayout());
        updateSliderPanel.setSize(260,40);
        updateSliderPanel.setLocation(15,125);
        
        updateSlider = new JSlider(JSlider.HORIZONTAL, 0, 20, parent.diagram.update);
        updateSlider.setPaintTicks(true);
        updateSlider.setPaintLabels(true);
        updateSlider.setMajorTickSpacing(2);
        updateSlider.setMinorTickSpacing(1);
        updateSlider.setSnapToTicks(true);
        updateSliderPanel.add(updateSlider, BorderLayout.CENTER);
        updateSlider.setLocation(0,0);
        updateSlider.setSize(250,39);
        
        // BOUTONS ANNULER ET OK
        
        JButton cancelButton = new JButton("Annuler");
        cancelButton.setLocation(30,220);
        cancelButton.setSize(80,30);
        cancelButton.addActionListener(this);
        
        JButton okButton = new JButton("OK");
        okButton.setLocation(180,220);
        okButton.setSize(80,30);
        okButton.addActionListener(this);
        
        c.add(stepLabel);
        c.add(stepSliderPanel);
        c.add(updateLabel);
        c.add(updateSliderPanel);
        c.add(cancelButton);
        c.add(okButton);
        
        setSize(300,300);
        setLocation(100,100);
        // The dialog is modal, so this call blocks until a button disposes it or it is closed.
        show();
        parent.perfWindowUp = false;
        validate();
        repaint();
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // Compares string identity, not content; it matches only because the action command is the
        // button's own label text.
        if(e.getActionCommand()=="Annuler")
        {
            dispose();
            parent.perfWindowUp = false;
        }
        if(e.getActionCommand()=="OK")
        {
            // The slider range starts at 0, so choosing 0 divides by zero and gives an infinite
            // delay rather than an exception.
            parent.simulDelay = 1.0f / stepSlider.getValue();
            parent.diagram.update =  updateSlider.getValue();
            // A refresh interval of 0 is raised to 1 so the diagram is updated at least every
            // step.
            if (parent.diagram.update ==0)
                parent.diagram.update =1;
            
            parent.perfWindowUp = false;
            // The simulation is restarted only on OK, after both values are written; Annuler
            // leaves the old settings and does not restart it.
            parent.startSimulation();
            
            dispose();
        }
    }
}
