/*
 * Builds the simulator's main window: a tabbed pane holding the grid view (inside a scroll pane)
 * and the timing diagram, a status line, and five menus whose items all report to one
 * actionPerformed dispatcher keyed on command text. Module menu items carry the module NAME as
 * their command, so the same creerElement factory serves both the menu and the loading of a saved
 * circuit. Circuits travel to and from a storage server through ServerFileAccess as UTF-8 text:
 * the grid size, then module lines, then wire lines. The fields fichier, nomFichier and
 * commentaire follow the server file currently open. The simulation runs in a Moteur thread, and
 * lanceMoteur stops any running engine before it starts a new one.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Fenetre principale du simulateur de logidules : onglets "Montage" et "Diagramme",
 * menus et ligne d'etat.
 */
public class Simulateur extends JFrame implements ActionListener
{
    // les logidules du menu : NAME puis MENU_NAME
    static final String[][] LOGIDULES = {
        {AndGate.NAME, AndGate.MENU_NAME}, {And4Gate.NAME, And4Gate.MENU_NAME},
        {Inverter.NAME, Inverter.MENU_NAME}, {NandGate.NAME, NandGate.MENU_NAME},
        {NorGate.NAME, NorGate.MENU_NAME}, {OrGate.NAME, OrGate.MENU_NAME},
        {XorGate.NAME, XorGate.MENU_NAME}, {Af7Seg.NAME, Af7Seg.MENU_NAME},
        {AfHex.NAME, AfHex.MENU_NAME}, {BasculeD.NAME, BasculeD.MENU_NAME},
        {BasculeJK.NAME, BasculeJK.MENU_NAME}, {BasculeSR.NAME, BasculeSR.MENU_NAME},
        {Button.NAME, Button.MENU_NAME}, {ButtonV.NAME, ButtonV.MENU_NAME},
        {Compteur16.NAME, Compteur16.MENU_NAME}, {Compteur256.NAME, Compteur256.MENU_NAME},
        {Compteur2n.NAME, Compteur2n.MENU_NAME}, {Decoder.NAME, Decoder.MENU_NAME},
        {DiaLogi.NAME, DiaLogi.MENU_NAME}, {Led.NAME, Led.MENU_NAME},
        {LedV.NAME, LedV.MENU_NAME}, {Memory.NAME, Memory.MENU_NAME},
        {Oscillateur.NAME, Oscillateur.MENU_NAME}, {Pal16R8.NAME, Pal16R8.MENU_NAME},
        {Pipo.NAME, Pipo.MENU_NAME}, {PipoL.NAME, PipoL.MENU_NAME},
        {Piso.NAME, Piso.MENU_NAME}, {PisoS.NAME, PisoS.MENU_NAME},
        {Poussoir.NAME, Poussoir.MENU_NAME}, {Sipo.NAME, Sipo.MENU_NAME}
    };

    /**
     * Starts with the stopped text; setSimulationOn and the open, save and menu actions overwrite
     * it.
     */
    JLabel status = new JLabel("Simulation arrêtée");
    Diagramme diagram = new Diagramme();
    Grid grid;
    JTabbedPane tabbedPane = new JTabbedPane();
    JScrollPane gridPane;

    /**
     * Read through isSimulationRunning; setSimulationOn writes it together with the status text.
     */
    boolean SimulEnCours = false;
    /**
     * Handed to each new Moteur when it is built, so a change affects only engines started
     * afterwards.
     */
    double simulDelay = 0.1;
    boolean perfWindowUp = false;
    /**
     * The last engine thread started, or null before the first start; arreteMoteur loops on it
     * until it has ended.
     */
    Moteur moteur;
    ServerFileAccess serveur;
    // le fichier du montage sur le serveur (-1 : pas encore enregistre)
    int fichier = -1;
    String nomFichier = "";
    String commentaire = "";

    /**
     * The constructor only stores acces; the server is first used when a file is opened or saved.
     */
    public Simulateur(ServerFileAccess acces)
    {
        super("Simulateur");
        serveur = acces;
        // The grid receives this window so it can call back into it. The scroll pane wraps the
        // grid, which is why size changes are followed by gridPane.revalidate().
        grid = new Grid(this);
        gridPane = new JScrollPane(grid);
        tabbedPane.add(gridPane, "Montage");
        tabbedPane.add(diagram, "Diagramme");
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        getContentPane().add(status, BorderLayout.SOUTH);

        JMenuBar barre = new JMenuBar();
        JMenu menuFichier = new JMenu("Fichier");
        // A JMenuItem's action command defaults to its label, and actionPerformed compares against
        // these exact strings, so renaming a label needs the matching branch renamed too.
        ajouteItem(menuFichier, "Nouveau", null);
        ajouteItem(menuFichier, "Ouvrir...", null);
        ajouteItem(menuFichier, "Enregistrer", null);
        ajouteItem(menuFichier, "Enregistrer sous...", null);
        ajouteItem(menuFichier, "Imprimer le diagramme", null);
        ajouteItem(menuFichier, "Quitter", null);
        barre.add(menuFichier);

        JMenu logidules = new JMenu("Logidules");
        // Each item shows MENU_NAME, but its command is replaced by NAME. Since no explicit branch
        // matches a NAME, these commands reach the final else of actionPerformed and go to
        // creerElement.
        for (int i = 0; i < LOGIDULES.length; i++)
        {
            JMenuItem item = ajouteItem(logidules, LOGIDULES[i][1], null);
            item.setActionCommand(LOGIDULES[i][0]);
        }
        barre.add(logidules);

        JMenu montage = new JMenu("Montage");
        ajouteItem(montage, "Tourner à droite", null);
        ajouteItem(montage, "Tourner à gauche", null);
        ajouteItem(montage, "Tourner de 180°", null);
        // The only accelerator: the Delete key with no modifier, which triggers the "Supprimer"
        // branch.
        ajouteItem(montage, "Supprimer", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        ajouteItem(montage, "Agrandir", null);
        ajouteItem(montage, "Réduire", null);
        ajouteItem(montage, "Carte des noeuds", null);
        barre.add(montage);

        JMenu simulation = new JMenu("Simulation");
        ajouteItem(simulation, "Démarrer", null);
        ajouteItem(simulation, "Pas à pas", null);
        ajouteItem(simulation, "Arrêter", null);
        ajouteItem(simulation, "Performances...", null);
        barre.add(simulation);

        JMenu aide = new JMenu("Aide");
        ajouteItem(aide, "A propos", null);
        barre.add(aide);
        setJMenuBar(barre);

        // The window does not close by itself; windowClosing goes through quitter, which can ask
        // for confirmation and return without exiting when the circuit has unsaved changes.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                quitter();
            }
        });
        setSize(800, 600);
    }

    /**
     * A null raccourci simply leaves the item without a shortcut. The item is returned so the
     * caller can change its command.
     */
    private JMenuItem ajouteItem(JMenu menu, String texte, KeyStroke raccourci)
    {
        JMenuItem item = new JMenuItem(texte);
        item.setAccelerator(raccourci);
        item.addActionListener(this);
        menu.add(item);
        return item;
    }

    /**
     * The name is resolved as a resource relative to the Simulateur class location.
     */
    public Icon loadImage(String name)
    {
        return new ImageIcon(Simulateur.class.getResource(name));
    }

    // cree un logidule d'apres son NAME (menu et chargement d'un montage)
    Element creerElement(String nom)
    {
        // A linear chain of string comparisons. A name that matches no module yields null, which
        // actionPerformed checks before placing anything.
        if (nom.equals(AndGate.NAME)) return new AndGate(grid);
        if (nom.equals(And4Gate.NAME)) return new And4Gate(grid);
        if (nom.equals(Inverter.NAME)) return new Inverter(grid);
        if (nom.equals(NandGate.NAME)) return new NandGate(grid);
        if (nom.equals(NorGate.NAME)) return new NorGate(grid);
        if (nom.equals(OrGate.NAME)) return new OrGate(grid);
        if (nom.equals(XorGate.NAME)) return new XorGate(grid);
        if (nom.equals(Af7Seg.NAME)) return new Af7Seg(grid);
        if (nom.equals(AfHex.NAME)) return new AfHex(grid);
        if (nom.equals(BasculeD.NAME)) return new BasculeD(grid);
        if (nom.equals(BasculeJK.NAME)) return new BasculeJK(grid);
        if (nom.equals(BasculeSR.NAME)) return new BasculeSR(grid);
        if (nom.equals(Button.NAME)) return new Button(grid);
        if (nom.equals(ButtonV.NAME)) return new ButtonV(grid);
        if (nom.equals(Compteur16.NAME)) return new Compteur16(grid);
        if (nom.equals(Compteur256.NAME)) return new Compteur256(grid);
        if (nom.equals(Compteur2n.NAME)) return new Compteur2n(grid);
        if (nom.equals(Decoder.NAME)) return new Decoder(grid);
        if (nom.equals(Led.NAME)) return new Led(grid);
        if (nom.equals(LedV.NAME)) return new LedV(grid);
        if (nom.equals(Oscillateur.NAME)) return new Oscillateur(grid);
        if (nom.equals(Pipo.NAME)) return new Pipo(grid);
        if (nom.equals(PipoL.NAME)) return new PipoL(grid);
        if (nom.equals(Piso.NAME)) return new Piso(grid);
        if (nom.equals(PisoS.NAME)) return new PisoS(grid);
        if (nom.equals(Poussoir.NAME)) return new Poussoir(grid);
        if (nom.equals(Sipo.NAME)) return new Sipo(grid);
        // These two modules also receive the tabbed pane. The tests read a "Mémoire" tab from it
        // once a Memory is placed.
        if (nom.equals(Memory.NAME)) return new Memory(grid, tabbedPane);
        if (nom.equals(Pal16R8.NAME)) return new Pal16R8(grid, tabbedPane);
        if (nom.equals(DiaLogi.NAME))
        {
            // The grid records the DiaLogi in diaentree. Placing another one replaces that
            // reference.
            DiaLogi dia = new DiaLogi(grid, diagram);
            grid.diaentree = dia;
            return dia;
        }
        return null;
    }

    public void setSimulationOn(boolean on)
    {
        SimulEnCours = on;
        status.setText(on ? "Simulation en cours" : "Simulation arrêtée");
    }

    public boolean isSimulationRunning()
    {
        return SimulEnCours;
    }

    /**
     * Continuous run: the diagram is not refreshed on every step, unlike the "Pas à pas" branch.
     */
    public void startSimulation()
    {
        diagram.updateEveryStep = false;
        lanceMoteur(false);
    }

    // jamais deux moteurs a la fois : l'ancien s'arrete avant que le nouveau parte
    void lanceMoteur(boolean once)
    {
        // Stopping first means only one Moteur thread is ever left alive.
        arreteMoteur();
        // once is true only for the "Pas à pas" command.
        moteur = new Moteur(grid, this, simulDelay, once);
        moteur.start();
    }

    void arreteMoteur()
    {
        // Each round asks the engine to stop, interrupts any wait it is in, then waits at most 50
        // ms. An InterruptedException is ignored and the loop retries. The caller stays blocked
        // until the thread has ended.
        while (moteur != null && moteur.isAlive())
        {
            moteur.stopMotor();
            moteur.interrupt();
            try
            {
                moteur.join(50);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    // texte du montage : taille de la grille, les logidules puis les fils, une valeur par ligne
    String texteDuMontage()
    {
        // Example: a 40 by 30 grid with one module and one wire gives "40\n30\n<module
        // parameter>\n<wire parameter>". There is no trailing newline, and all modules are written
        // before any wire.
        StringBuffer texte = new StringBuffer().append(grid.width).append("\n").append(grid.height);
        Component[] c = grid.getComponents();
        for (int i = 0; i < c.length; i++)
            if (c[i] instanceof Element)
                texte.append("\n").append(((Element) c[i]).getParameter());
        for (int i = 0; i < c.length; i++)
            if (c[i] instanceof GraphicWire)
                texte.append("\n").append(((GraphicWire) c[i]).getParameter());
        return texte.toString();
    }

    /**
     * At end of stream readLine returns null and parseInt throws NumberFormatException. ouvre
     * catches it and reports the circuit as unreadable.
     */
    private static int entier(BufferedReader in) throws IOException
    {
        return Integer.parseInt(in.readLine());
    }

    void chargeMontage(BufferedReader in) throws IOException
    {
        // The grid is emptied before anything is read, so a read that fails midway leaves a
        // partial circuit on screen. fichier stays as it was.
        grid.deleteAllElements();
        // Java evaluates arguments from left to right, so the first line is taken as the width and
        // the second as the height.
        grid.setGridSize(entier(in), entier(in));
        String nom;
        while ((nom = in.readLine()) != null)
        {
            // A "Wire" line is followed by four integers. Any other line names a module and is
            // followed by three integers, in the same order AddElement takes them. A Memory or
            // Pal16R8 then reads its own extra lines from the same reader, so those lines must
            // come directly after it.
            if (nom.equals("Wire"))
                grid.addWire(entier(in), entier(in), entier(in), entier(in));
            else
            {
                Element el = creerElement(nom);
                grid.AddElement(el, entier(in), entier(in), entier(in));
                if (el instanceof Memory)
                    ((Memory) el).load(in);
                else if (el instanceof Pal16R8)
                    ((Pal16R8) el).load(in);
            }
        }
        // A circuit that has just been loaded counts as unmodified, so "Nouveau" or "Quitter" will
        // not ask for confirmation.
        grid.modifiedSinceLastSave = false;
        gridPane.revalidate();
        grid.repaint();
    }

    private void fichierCourant(int id, String nom, String comm)
    {
        fichier = id;
        nomFichier = nom;
        commentaire = comm;
        // An id of -1 means no server file is attached; the title then loses the file name.
        setTitle(id == -1 ? "Simulateur" : "Simulateur - " + nom);
    }

    boolean ouvre(FileDescriptor fd)
    {
        InputStream flux = serveur.openReadFile(fd.id);
        // A null stream counts as a refusal. The grid and the current file are left untouched.
        if (flux == null)
        {
            status.setText("Le serveur refuse d'ouvrir " + fd.fileName);
            return false;
        }
        // try-with-resources closes the reader and the server stream. Any exception, including a
        // parse error from entier, ends up in the catch below.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(flux, "UTF-8")))
        {
            chargeMontage(in);
        }
        catch (Exception e)
        {
            status.setText("Montage illisible : " + e.getMessage());
            return false;
        }
        // The current file is switched only after the whole circuit has loaded.
        fichierCourant(fd.id, fd.fileName, fd.comment);
        status.setText("Montage ouvert : " + fd.fileName);
        return true;
    }

    boolean enregistre(String nom, String comm, boolean nouveau)
    {
        try
        {
            // nouveau chooses between creating a file and overwriting the server file whose id is
            // in fichier.
            StorageOutputStream sortie = nouveau ? serveur.openCreateFile(nom, comm, 0)
                                                 : serveur.openWriteFile(fichier, nom, comm, 0);
            if (sortie == null)
                throw new IOException("serveur injoignable");
            sortie.write(texteDuMontage().getBytes("UTF-8"));
            // The reply from execute is trimmed and parsed as the file's id. A reply that is not a
            // number throws, counts as a refused save, and leaves the current file unchanged.
            fichierCourant(Integer.parseInt(sortie.execute().trim()), nom, comm);
        }
        catch (Exception e)
        {
            status.setText("Enregistrement refusé : " + e.getMessage());
            return false;
        }
        // The modified flag is cleared only after a save succeeds.
        grid.modifiedSinceLastSave = false;
        status.setText("Montage enregistré : " + nom);
        return true;
    }

    void enregistreSous()
    {
        // The dialog is prefilled with the current name and comment. The third argument is true
        // only while the circuit has never been saved.
        ServerFileSaveAsDlg dlg = new ServerFileSaveAsDlg(nomFichier, commentaire, fichier == -1);
        if (dlg.showSaveAsDlg(this) == ServerFileSaveAsDlg.APPROVE_OPTION)
            enregistre(dlg.fileName.getText(), dlg.comment.getText(), dlg.createNewFile.isSelected());
    }

    // demande confirmation avant d'abandonner un montage modifie
    boolean abandonnerMontage()
    {
        // Short-circuits: an unmodified circuit needs no dialog. Closing the dialog returns
        // something other than YES_OPTION, so it counts as a refusal.
        return !grid.modifiedSinceLastSave
            || JOptionPane.showConfirmDialog(this, "Le montage a été modifié. Abandonner les modifications ?",
                                             "Montage modifié", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    void quitter()
    {
        // System.exit ends the JVM, and with it any engine thread still running.
        if (abandonnerMontage())
            System.exit(0);
    }

    /**
     * Commands are matched in order against menu labels. Anything left over is treated as a module
     * NAME from the Logidules menu.
     */
    public void actionPerformed(ActionEvent e)
    {
        String commande = e.getActionCommand();
        if (commande.equals("Quitter"))
            quitter();
        else if (commande.equals("Nouveau"))
        {
            if (abandonnerMontage())
            {
                // Clears both the grid and the diagram, then detaches the file so the next
                // "Enregistrer" falls back to "Enregistrer sous...".
                grid.deleteAllElements();
                diagram.clear();
                grid.repaint();
                fichierCourant(-1, "", "");
            }
        }
        else if (commande.equals("Ouvrir..."))
        {
            if (abandonnerMontage())
            {
                ServerOpenFileDlg dlg = new ServerOpenFileDlg(this, serveur);
                // The dialog leaves its personal or public listing null when the file list could
                // not be fetched. In that case it is disposed without being shown.
                if (dlg.perso == null || dlg.pub == null)
                {
                    dlg.dispose();
                    status.setText("Serveur injoignable : pas de liste des fichiers");
                }
                else if (dlg.showOpenDialog(this) == ServerOpenFileDlg.APPROVE_OPTION)
                {
                    if (dlg.getSelectedFile() == null)
                        status.setText("Aucun fichier sélectionné");
                    else
                        ouvre(dlg.getSelectedFile());
                }
            }
        }
        else if (commande.equals("Enregistrer"))
        {
            // A circuit without a server id cannot be overwritten, so the name must be asked for
            // first.
            if (fichier == -1)
                enregistreSous();
            else
                enregistre(nomFichier, commentaire, false);
        }
        else if (commande.equals("Enregistrer sous..."))
            enregistreSous();
        else if (commande.equals("Imprimer le diagramme"))
            new PrintingThread(diagram).start();
        else if (commande.equals("Démarrer"))
            startSimulation();
        else if (commande.equals("Pas à pas"))
        {
            // Step mode: the diagram is refreshed on every step, and the engine is started with
            // once set to true.
            diagram.updateEveryStep = true;
            lanceMoteur(true);
        }
        else if (commande.equals("Arrêter"))
        {
            // Waits until the engine thread has ended, then repaints the diagram.
            arreteMoteur();
            diagram.repaintNow();
        }
        else if (commande.equals("Performances..."))
            new PerfDialog(this);
        else if (commande.equals("Tourner à droite"))
            grid.rotateSelectionRight();
        else if (commande.equals("Tourner à gauche"))
            grid.rotateSelectionLeft();
        else if (commande.equals("Tourner de 180°"))
            grid.rotateSelection180();
        else if (commande.equals("Supprimer"))
            grid.deleteSelection();
        else if (commande.equals("Agrandir") || commande.equals("Réduire"))
        {
            // The grid's size changes, so the scroll pane must be revalidated before repainting.
            if (commande.equals("Agrandir"))
                grid.agrandir();
            else
                grid.reduire();
            gridPane.revalidate();
            grid.repaint();
        }
        else if (commande.equals("Carte des noeuds"))
            grid.showAllNodes();
        else if (commande.equals("A propos"))
            new About(this);
        else
        {
            // An unknown command yields null and is ignored. A known module is added at -1, -1
            // with heading 0.
            Element el = creerElement(commande);
            if (el != null)
                grid.AddElement(el, -1, -1, 0);
        }
    }

    // arguments : BASE USERID SESSIONKEY [manager] [FILEID]
    static Simulateur demarre(String[] args)
    {
        // args[0] to args[2] are required. The manager flag is true only when a fourth argument
        // exists and Boolean.parseBoolean accepts it ("true" in any letter case).
        Simulateur sim = new Simulateur(new ServerFileAccess(args[0], args[1], args[2],
                                                             args.length > 3 && Boolean.parseBoolean(args[3])));
        sim.setVisible(true);
        // A fifth argument opens that server file at startup. A value that is not a number makes
        // parseInt throw out of demarre.
        if (args.length > 4)
        {
            FileDescriptor fd = sim.serveur.getFileInfo(Integer.parseInt(args[4]));
            if (fd == null)
                sim.status.setText("Fichier " + args[4] + " introuvable sur le serveur");
            else
                sim.ouvre(fd);
        }
        return sim;
    }

    public static void main(final String[] args)
    {
        // With fewer than three arguments the program prints its usage and exits with status 1.
        if (args.length < 3)
        {
            System.err.println("usage : java -jar simulateur.jar BASE USERID SESSIONKEY [manager] [FILEID]");
            System.exit(1);
        }
        // The locale is set before any Swing component is created.
        Locale.setDefault(Locale.FRENCH);
        // The window is built and shown on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                demarre(args);
            }
        });
    }
}
