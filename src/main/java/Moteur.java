/**
 * Simulation thread. It evaluates the grid repeatedly, waiting pause ms between steps, until
 * SimulEnCours becomes false.
 */
public class Moteur extends Thread {

    private Grid grillage;
    private int pause;
    private volatile boolean oneStep;
    private Simulateur theSimulator;

    public Moteur(Grid grid, Simulateur simulator, double duree, boolean once) {
        super("Moteur");
        grillage = grid;
        // duree is in seconds. For example, 0.25 gives a 250 ms pause.
        pause = (int) (duree * 1000.);
        oneStep = once;
        setPriority(MIN_PRIORITY);
        theSimulator = simulator;
    }

    public void stopMotor() {
        oneStep = true;
    }

    public final void run() {

        theSimulator.setSimulationOn(true);

        // A short circuit stops the run after a single evaluation.
        if (grillage.shortcutWireNode != null) oneStep = true; // s'il existe un court-circuit, on arrete la simulation apres une evaluation

        while (theSimulator.SimulEnCours) {
            // Evaluation may change oneStep. True ends continuous running, so the simulation
            // switches off after this step.
            if (grillage.evaluation(oneStep)) oneStep = true; // ne perd pas un stopMotor recu pendant l'evaluation
            theSimulator.diagram.refresh();
            // An interrupt only cuts the pause short. The loop goes on.
            if (!oneStep) try {
                sleep(pause);
            } catch (InterruptedException e) {
                // on reprend la simulation
            } else {
                theSimulator.setSimulationOn(false);

            }

        }
        theSimulator.setSimulationOn(false);
    }
}
