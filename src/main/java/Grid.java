import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLayeredPane;

public class Grid extends JLayeredPane
	implements MouseListener,MouseMotionListener,FocusListener
{

	public static final int MIN_WIDTH = 400;
	public static final int MIN_HEIGHT = 400;
	
	public boolean modifiedSinceLastSave = false;
	
	int width = 400;
	int height = 400;
	
	GraphicPad selectedPad;
	GraphicPad observedPad;
	
	Element selectedElement;
	
	GraphicWire selectedWire;
	GraphicWire observedWire;
	
	WireNode shortcutWireNode;
	
	DiaLogi diaentree;
	
	Simulateur parent;
	
	List wireCollection; //liste de tous les fil existats
    List wNodeCollection; //liste de tous les noeuds actifs

	public Grid(Simulateur myparent)
	{
		parent = myparent;

		this.setLayout(null);
		this.setSize(width,height);
		addMouseListener(this);
		addMouseMotionListener(this);
		addFocusListener(this);
		setOpaque(true);
		setBackground(new Color(176,224,230));
		
		selectedPad = null;
		observedPad = null;
		observedWire = null;
		shortcutWireNode = null;
		
		wireCollection = new ArrayList();
		wNodeCollection = new ArrayList();
	}

	//VERIFIE S'IL EST POSSIBLE DE PLACER UN ELEMENT
    private boolean placeIsFree(int x, int y, Element el)
    {
    	//retourne faux si un element contient la position sauf si element == el
    	Component[] c = getComponentsInLayer(2); //recupere tlm ds layer 2
        for (int i=0; i < c.length; i++)
        	if (c[i] instanceof Element){
				Element tmp = (Element)c[i];
				// The +50 offset tests the centre of a 100-pixel cell at (x, y) rather than its
				// corner, so an element whose edge only touches that cell does not block it.
				if ( (tmp != el) && (   c[i].contains(x-tmp.getX()+50,y-tmp.getY()+50)   ) )
					return false;
			}
       	return true;
    }
    
    private Element findElementAt(int x, int y)
    {
		Component[] c = getComponentsInLayer(2); //recupere tlm ds layer 2
        for (int i=0; i < c.length; i++)
        	if (c[i] instanceof Element){
				Element tmp = (Element)c[i];
				if ( (  c[i].contains( x-tmp.getX(), y-tmp.getY() ) ) )
					return tmp;
			}
       	return null;
    }

    private boolean placeIsFree(int x, int y, int w, int h, Element el)
    {
    	//retourne faux si un element contient la position sauf si element == el
    	for (int i = x; i < (x+w); i+=100)
            for (int j = y; j < (y+h); j+=100)
                if (placeIsFree(i,j,el)==false)
                    return false;
        return true;
    }
    
    private Dimension findFreePlace(int w, int h, Element el)
    {
    	//cherche une place pour un element de taille w * h

		//on renvoie l'object Dimension contenant la coordonnee x et y
		//de la place > x et y positif si une place a pu etre trouvee et (-1,-1) sinon
    	int i,j;
        //cherche une place disponible
		for (j = 0; j <= (height - h); j+=100){
			for (i = 0; i <= (width - w); i+=100){
				if (placeIsFree(i,j,w,h,el))//place trouvee
					return new Dimension(i,j);
			}
		}
		return new Dimension(-1,-1);
    }

    //AJOUTE UN ELEMENT AU GRID
    synchronized void AddElement(Element el, int x, int y, int heading)
    {
    	modifiedSinceLastSave = true;
    	
		//tourne l'element el en fonction de l'entier heading
		if (heading == 1)
			el.rotateRight();
		else if (heading == 2)
			el.rotate180();
		else if (heading == 3)
			el.rotateLeft();
		
    	//cherche une place disponible si (x == -1 && y == -1) ou si la place actuelle n'est pas dispo
    	if (((x==-1) && (y==-1)) || (!placeIsFree(x, y, el.getWidth(), el.getHeight(), el))){
    		Dimension d = findFreePlace(el.getWidth(), el.getHeight(), el);
			x = (int) d.getWidth();
			y = (int) d.getHeight();
    	}

		//dessin element a la position x, y
    	add(el,new Integer(2)); //ajoute au layer 2
		el.setLocation(x, y);
		moveToFront(el); //max au 2eme plan

		//enleve les wires automatiques posees pendant la rotation puis connecte wires auto
		removeAutoConnectWiresWithElement(el);
		setAutoConnectWiresWithElement(el);

		validate();
		repaint();
    }

	//VERIFIE SI UN FIL EXISTE DEJA
	synchronized boolean wireExists(Wire w)
	{
		return (wireCollection.indexOf(w) != -1);
	}

    //AJOUTE UN FIL EN LE REGISTRANT DANS LES LISTES
    synchronized boolean addWire(Wire w)
    {
    	modifiedSinceLastSave = true;
		
		//ajoute seulement si le fil n'existe pas ds la liste wireCollection
		if (wireCollection.indexOf(w) == -1){
        	wireCollection.add(w);
		}
			
        //cree un nv noeud ou ajoute l'element a un autre REGLE A APPLIQUER
        //CAS2 et 3
		Pad p1 = w.getPad1();
		Pad p2 = w.getPad2();
		WireNode wnp1 = p1.getWireNode();
		WireNode wnp2 = p2.getWireNode();
            
		//CAS 1 creer un nouveau node
		if ( (wnp1 == null) && (wnp2 == null) ){ //rien bf
			WireNode wNode = new WireNode(w);
			wNodeCollection.add(wNode);
    
		} //CAS 4
		else if ( wnp1 == wnp2 ){ //les pads connectes au fil sont deja connectes entre eux
    		wnp1.add(w); //ajoute seulement au wireNode la nv wire
		} //CAS 2
		else if ( wnp1 == null ){ //l'un des pads n'est pas interne du meme wireNode
			wnp2.add(w); //ajoute wire p1, p2 et par consequent p1
		} //CAS 2 bis
		else if ( wnp2 == null ) {
    		wnp1.add(w); //ajoute wire p1, p2 et par consequent p2
    	} //CAS 3
		else { //les pads sont internes a 2 wireNode separes
    		wnp1.add(w); //ajoute wire p1, p2
			// After the merge wnp2 is dropped from the list; the shortcut reference moves to wnp1
			// so a detected short circuit stays tracked.
			wnp1.add(wnp2); //et par consequent tous les elements de wnp2
    
			//mise a jour de shortcut si la wire node a été fusionnée
			if (shortcutWireNode == wnp2)
				shortcutWireNode = wnp1;
    
			//sup wnode ds la liste des wnode
			int i = wNodeCollection.indexOf(wnp2);
			if (  i != -1 ) wNodeCollection.remove(i);
    	}
            
		//mise a jour connectivité diagramme
		if (diaentree!=null)
            diaentree.diagramme.checkConnections();
            
        return true;
    }
    
    //ADD WIRE WITH COORDS
    synchronized void addWire(int x1, int y1, int x2, int y2){
    	modifiedSinceLastSave = true;
    	
    	Element e1 = findElementAt(x1,y1);
    	Element e2 = findElementAt(x2,y2);
    	if ((e1 != null) && (e2 != null)){ //si la coordonnee pointe bien sur un element
    		//cherche le pad situe a la coordonnee
			GraphicPad p1 = (GraphicPad) e1.getComponentAt(x1 - e1.getLocation().x,y1 - e1.getLocation().y);
			GraphicPad p2 = (GraphicPad) e2.getComponentAt(x2 - e2.getLocation().x,y2 - e2.getLocation().y);
			
			if ((p1 != null) && (p2 != null)){
				//genere la wire
				GraphicWire gw = new GraphicWire(p1,p2);

				//ajoute la graphic wire au gridpad a la condition que la wire n'existe pas
				if (!wireExists(gw))
					if (addWire(gw)){
        				add(gw,new Integer(5)); //ajoute au layer 5
        				gw.setSize(gw.getPreferredSize()); //visible sans attendre un repaint de la grille
        			}
    		}
	    }
    }

	//EFFECTUE UNE EVALUATION
	synchronized boolean evaluation(boolean oneStep)
	{
		//refresh pour mise a jour des valeurs envoyees par les wires
		int nb = getComponentCount();
		for (int i = 0; i<nb; i++)
			if (this.getComponent(i) instanceof Element)
				(   (Element)this.getComponent(i)   ).refresh();

		//cycle logique ou multiplexage temporelles des valeurs
		for (int i = 0; i<nb; i++)
			if (this.getComponent(i) instanceof Element)
				(   (Element)this.getComponent(i)  ).Cycle();
            
		//met a jour le wNode est verifie les cas de court-circuit si une boucle est quand même detectee
		Iterator wNodeIter = wNodeCollection.iterator();
		// Node updates stop once a short circuit is recorded; while shortcutWireNode stays set,
		// later steps skip all node updates.
		while( (wNodeIter.hasNext()) && (shortcutWireNode == null) ){
			WireNode wNode = (WireNode)wNodeIter.next();
            wNode.update();

			//arret simulation si un court-circuit a ete pour la premiere fois detecté
			if (wNode.shortCutDetected == true){
            	shortcutWireNode = wNode;
				// Returning true forces the caller into single-step mode so the simulation halts
				// on the first short circuit.
				oneStep = true;
            	repaint();
			}
		}
		
		//detecte le changement de state ds les pads si detection alors il est demande aux elements de se peindre
		for (int i = 0; i<nb; i++)
			if (this.getComponent(i) instanceof Element)
				(   (Element)this.getComponent(i)  ).checkPaint();
            
		//mise a jour des composant si un element survole
		if (observedPad != null) observedPad.repaint();
		if (observedWire != null) observedWire.repaint();
            
		//mise a jour des composant selectionne si selection
		if (selectedWire != null) selectedWire.repaint();

		return oneStep;
	}

	//LIERE ET DELIER LES FILS AUTOMATIQUES
	
	//CHECK IF THERE ARE AUTOCONNECT WIRES CONNECTED TO THIS ELEMENT THEN REMOVE IT
	synchronized void removeAutoConnectWiresWithElement(Element el)
	{
		//retire les wires si l'element connecte possede des autoconnectpads
		if (el.hasAutoConnectPad()){
			List wiresToRemove = getAutoConnectionWiresToElement(el);
			removeWires(wiresToRemove);
		}
	}
	
	synchronized void setAutoConnectWiresWithElement(Element el){
		if (el.hasAutoConnectPad()){
			// Each auto-connect pad looks one pixel past its own side for a neighbouring element's
			// auto-connect pad.
			for (int i=0; (i < el.autoConnectPadCount); i++){

				AutoConnectPad p1 = el.autoConnectPad[i];
				Pad p2 = null;
				// Positions are compared with ==, so only the identical interned literals "North",
				// "South", "East" and "West" match.
				if (p1.position =="North"){ //si l'autoconnectpad est situe au nord
					p2 = getAutoConnectPadAt(el.getX()+p1.x,el.getY()+p1.y-1);
				}
				else if (p1.position == "South"){ //si l'autoconnectpad est situe au sud
					p2 = getAutoConnectPadAt(el.getX()+p1.x,el.getY()+p1.y+1);
				}
				else if (p1.position == "East"){ //si l'autoconnectpad est situe au est
					p2 = getAutoConnectPadAt(el.getX()+p1.x+1,el.getY()+p1.y);
				}
				else if (p1.position == "West"){ //si l'autoconnectpad est situe a l'ouest
					p2 = getAutoConnectPadAt(el.getX()+p1.x-1,el.getY()+p1.y);
				}

				if (p2 != null)
					addWire(new AutoConnectWire(p1.pad, p2));
			}
		}
	}

	//PLACE UN ELEMENT AUX BONES COORDONNEES
	synchronized void PlaceEl(int relx, int rely, int width, int height, Element it)
	{
        //reviens sur une coordonnee multiple de 100 (celle d'une image)
        //la partie entiere de l'axe des ordonnees est multiplie par l'axe des abscisses
		//on arrondi aussi la position
		int newx = Math.round((relx/100)*100);
		int newy = Math.round((rely/100)*100);
            
		//verifie que l'on peut placer pas d'automatisme comme ds le precedent
		if (   ( (newx != it.getLocation().x) || ( newy != it.getLocation().y ) )   ){
			if (   placeIsFree(newx,newy,it.getWidth(),it.getHeight(),it)  ){
                
    			modifiedSinceLastSave = true;
    			
    			it.setLocation(newx,newy);
                
               	//enleve les wires automatiquement connectes a cet element
               	removeAutoConnectWiresWithElement(it);
				//set de nouvelles wires automatiques
				setAutoConnectWiresWithElement(it);
                
                //mise a jour des positions des fils puis repaint
                int nb = getComponentCount();
                // Every wire is re-laid out, as endpoints of any wire may have moved with the
                // element.
                for (int i = 0; i < nb; i++)
                    if ( getComponent(i) instanceof GraphicWire )
                        ((GraphicWire)getComponent(i)).updateCoords();
                
                repaint();
			}
		}
        //else it-"clicked": pas de deplacement
	}
	
    //VERIFIE L'ELEMENT AUX BONNES COORDONNEES
    synchronized void checkAfterRotation(Element el)
    {
		//verifie que l'on peut placer pas d'automatisme comme ds le precedent
		if (   !placeIsFree(el.getX(),el.getY(),el.getWidth(),el.getHeight(),el)  ){
			//si l'element ne peut pas etre place avec les nv dim, trouve une place dans la grille
			Dimension d = findFreePlace(el.getWidth(), el.getHeight(), el);
			el.setLocation( (int) d.getWidth(), (int) d.getHeight());
		}

		modifiedSinceLastSave = true;

		//enleve les wires automatiquement connectes a cet element
		removeAutoConnectWiresWithElement(el);
		//set de nouvelles wires automatiques
		setAutoConnectWiresWithElement(el);
    
		//mise a jour des positions des fils puis repaint
		int nb = getComponentCount();
		for (int i = 0; i < nb; i++)
			if ( getComponent(i) instanceof GraphicWire )
				((GraphicWire)getComponent(i)).updateCoords();
		repaint();
    }

	//MAP
	synchronized void showAllNodes(){

		System.out.println();
		System.out.println("Contenu de la liste des Fil");
		Iterator i = wireCollection.iterator();
		while (i.hasNext()){
			Wire w = (Wire)i.next();
			System.out.print("Fil "+w.getID()+": ");

			System.out.print(w.getPad1().getFullName() + "("+w.getPad1().getID()+")");
			System.out.println(w.getPad2().getFullName() + "("+w.getPad2().getID()+")");
			System.out.println("   fait partie du noeud " + w.getWireNode().ID);
		}
		System.out.println();

		System.out.println("Contenu de la liste des Noeuds");
		i = wNodeCollection.iterator();
		while (i.hasNext()){
			WireNode wn = (WireNode)i.next();
			System.out.println("Noeud "+ wn.ID + " se compose de");
			System.out.print(	"Fils: "	);
			Iterator j = wn.getWireList().iterator();
			while (j.hasNext()){
				Wire w2 = (Wire)j.next();
				System.out.print(	w2.getID() + " "	);
				if (w2.getWireNode() != wn)
					System.out.println(	"<-Erreur sur wNode "	);
			}
			System.out.print(	"Pad: "	);
			j = wn.getPadList().iterator();
			while (j.hasNext()){
				Pad p = (Pad)j.next();
				System.out.print(	p.getID() + " "	);
				if (p.getWireNode() != wn)
					System.out.println(	"<-Erreur sur wNode "	);
			}
			System.out.println();
		}
	}

    //BOUTONS
    
    //SUPPRIME L'ELEMENT SELECTIONNE
	final synchronized void deleteElement()
	{
		if (selectedElement != null){
			//supprime les wires quii sont connectes a l'element
			List wiresToRemove = getWireConnectedToElement(selectedElement);
			removeWires(wiresToRemove);

			this.remove(selectedElement);
			selectedElement.cleanUp();
			selectElement(null);
			this.repaint();
			modifiedSinceLastSave = true;
		}
	}

    //SUPPRIME TOUS LES ELEMENTS DE LA GRILLE
    final synchronized void deleteAllElements()
	{
		selectedElement = null;
		selectedWire = null;
		selectedPad = null;
            
		//detruit toutes les liaisons entre les elements et divers
        Iterator i = wireCollection.iterator(); //parcourt tous les fils
        while (i.hasNext()){
            //parcourt tous les fils et detruireWires
            Wire tmpWire = (Wire)i.next();
			tmpWire.setWireNode(null);
			tmpWire.getPad1().setWireNode(null);
			tmpWire.getPad2().setWireNode(null);
        }
        wireCollection.clear();
        wNodeCollection.clear(); //efface la liste des noeuds
        shortcutWireNode = null; //le court-circuit part avec ses noeuds
            
		//mise a jour connectivité diagramme
		if (diaentree!=null)
            diaentree.diagramme.checkConnections();
        
        //nettoie les elements
        for(int j=0; j<this.getComponentCount(); j++)
			if (this.getComponent(j) instanceof Element)
				((Element)this.getComponent(j)).cleanUp();
            
		removeAll();
		// An empty grid counts as unmodified.
		modifiedSinceLastSave = false;
	}
    
    //SUPPRIME UN FIL
    synchronized void removeWire(Wire wireToRemove){
    	
    	modifiedSinceLastSave = true;
    		
		//chercher dans la collection et efface
		int i = wireCollection.indexOf(wireToRemove);
		if ( i != -1){
			wireCollection.remove(i); //retire du wireCollection

			//mise a jour de shortcut si la wire node a été fusionnée
			if ( wireToRemove.getWireNode() == shortcutWireNode)
				shortcutWireNode = null;
				
			//sup wnode ds la liste des wnode
			i = wNodeCollection.indexOf(wireToRemove.getWireNode());
			if (  i != -1){
				wNodeCollection.remove(i); //sup ds le wNodeCollection

				//sup reference du wNode ds la wire et le pad
				WireNode wNode = wireToRemove.getWireNode();
				Iterator j = wNode.getWireList().iterator();
				while (j.hasNext()){
					Wire tmpWire = (Wire)j.next();
					tmpWire.setWireNode(null);
					tmpWire.getPad1().setWireNode(null);
					tmpWire.getPad2().setWireNode(null);
           	 	}
				//reconnecte
				j = wNode.getWireList().iterator();
				while (j.hasNext()){
					Wire tmpWire = (Wire)j.next();
					// The rebuilt node is never the one removed; addWire creates fresh nodes from
					// the cleared pads.
					if (tmpWire != wireToRemove)
						addWire(tmpWire);
           	 	}
					
				
				//dessin tracee vide
				if (wireToRemove instanceof GraphicWire){
					this.remove((GraphicWire)wireToRemove);
					this.repaint();
					afficheMsg("Fil supprimé");
				}
				
				//mise a jour connectivité diagramme
				if (diaentree!=null)
            		diaentree.diagramme.checkConnections();
			}
			else
				afficheMsg("Bug  B-( wireNode not found in wireNodeCollection");
			
		}
		else
			afficheMsg("Bug  B-( wire not found in wireCollection");
    }
    
    //RECUPERE TOUTE LES WIRE CONNECTEES A UN ELEMENT
    private List getWireConnectedToElement(Element el){
    	//cree une nouvelle liste tmp
    	List tmpList = new ArrayList();
    	
    	//ajoute tout les elements de wireCollection contenant a une extremite la pad de l'element connecte
    	Iterator i = wireCollection.iterator();
        while (i.hasNext()){
            Wire tmpWire = (Wire)i.next();
            if ((tmpWire.getPad1().getElement() == el) || (tmpWire.getPad2().getElement() == el)){
            	tmpList.add(tmpWire);
            }
        }
        
        //renvoie une nouvelle liste
        return tmpList;
    }
    
    //RECUPERE TOUTE LES WIRE AUTO CONNECTEES A UN ELEMENT
    private List getAutoConnectionWiresToElement(Element el){
    	//cree une nouvelle liste tmp
    	List tmpList = new ArrayList();
    	
    	//ajoute tout les elements de wireCollection contenant a une extremite la pad de l'element connecte
    	Iterator i = wireCollection.iterator();
        while (i.hasNext()){
            Wire tmpWire = (Wire)i.next();
            if (tmpWire instanceof AutoConnectWire) {
            	if ((tmpWire.getPad1().getElement() == el) || (tmpWire.getPad2().getElement() == el)){
            		tmpList.add(tmpWire);
            	}
            }
        }
        
        //renvoie une nouvelle liste
        return tmpList;
    }

    //SUPPRIME UNE LISTE de WIRES
	synchronized void removeWires(List wiresToRemoveList){
		
		//on met a jour qu'une seule fois le console is modified
		modifiedSinceLastSave = true;
		
		//mise a jour de shortcut si la wire node a été fusionnée
		shortcutWireNode = null;
		
		//ne fait rien si la liste fournie est vide
		if (!wiresToRemoveList.isEmpty()){
			//detruit toutes les liaisons entre les elements et divers
        	Iterator i = wireCollection.iterator(); //parcourt tous les fils
        	while (i.hasNext()){
            	//parcourt tous les fils et detruireWires
            	Wire tmpWire = (Wire)i.next();
				tmpWire.setWireNode(null);
				tmpWire.getPad1().setWireNode(null);
				tmpWire.getPad2().setWireNode(null);
			}

			//soustrait la liste wiresToRemoveList a wireCollection
			wireCollection.removeAll(wiresToRemoveList);

			//mise a jour de la liste des wireNode
			//reconstruit une nouvelle collection vierge pour ne pas garder d'ancienne wire/pad
			wNodeCollection = new ArrayList();

			//RECONNECTE TOUT LES WIRES
			i = wireCollection.iterator();
			while (i.hasNext()){
				//reconnect a cette liaison du noeud sans la liaison a detuire et met a jour les noeuds par consequent
				Wire tmpWire = (Wire)i.next();
				addWire(tmpWire);
			}

			//SUPPRIME VISUELLE
			//detruit toutes les representation graphique concernant les fils
			i = wiresToRemoveList.iterator();
        	while (i.hasNext()){
		        //parcourt tous les fils et enleve les grahipWires du gridpad
				Wire tmpWire = (Wire)i.next();
				if (tmpWire instanceof GraphicWire){
					this.remove((GraphicWire)tmpWire);
		        	this.repaint();
		        }
            }
            
			//mise a jour connectivité diagramme
			if (diaentree!=null)
            	diaentree.diagramme.checkConnections();
		}
	}

	//ROTATION
	public void rotateSelectionRight(){if (selectedElement != null) selectedElement.rotateRight();}
	public void rotateSelectionLeft(){if (selectedElement != null) selectedElement.rotateLeft();}
	public void rotateSelection180(){if (selectedElement != null) selectedElement.rotate180();}
    
    //SUPPRIME LA WIRE OU L'ELEMENT SELECTED
    public void deleteSelection()
    {
		// A selected wire takes priority over a selected element.
		if (selectedWire != null)
			removeWire(selectedWire);
		else
			deleteElement();
	}

	//AFFICHE UN MESSAGE AU CONSOLE
	public final void afficheMsg(String mess)
    {
        parent.status.setText(mess);
    }

	//RECOIS UNE COORDONNEE ABSOLUE X et Y ET RETOURN L'ELEMENT SITUE
	private Element getElementAt(int x, int y){
		
		Component[] c = getComponentsInLayer(2); //recupere tlm ds layer 2
        for (int i=0; i < c.length; i++)
        	if (c[i] instanceof Element){
				Element el = (Element)c[i];
				if ( c[i].contains(   x - el.getX(), y - el.getY())    )
					return el;
			}
       	return null;
	}
	
	//recherche le pad avec la bonne position
	private Pad getAutoConnectPadAt(int x, int y){
		Element el = getElementAt(x, y);
		if (el!=null){
			return el.getAutoConnectPadAt(x,y);
		}
		else{
			return null;
		}
	}

	//affiche la grille pour dessiner
	public void paint(Graphics g)
    {
        super.paint(g);
        g.setColor(Color.black);
        Dimension dim = this.getSize();
        // Draws one black dot at each 100-pixel grid corner.
        for(int h=0;h<dim.height;h+=100)
            for(int w=0;w<dim.width;w+=100)
            {
                g.fillRect(w,h,1,1);
            }
        	
        for (int i = 0; i < this.getComponentCount(); i++)
        //car si dans les layers, toutes les graphicWires doivent avoir a etre renew definitivemen
			if (this.getComponent(i) instanceof Wire)
				this.getComponent(i).setSize( this.getComponent(i).getPreferredSize() );
        g.setColor(Color.blue);
    }
    
    //fonction pour reduire manuellement la taille du grid pad
    public void reduire()
    {
        //verifie que la grille ne descende pas en dessous d'un minimum et se reduit uniquement si pas e ce stade
        if ( height > Grid.MIN_HEIGHT ) height -= 100;
        if ( width  > Grid.MIN_WIDTH  ) width  -= 100;
    	setPreferredSize( new Dimension(width, height) );
    }
    public void agrandir()
    {
        //s'agrandit forcemment
        height += 100;
        width  += 100;
    	setPreferredSize( new Dimension(width, height) );
    }

	//assigne une nouvelle taille a la grille
	public void setGridSize(int newWidth, int newHeight)
	{
		width = newWidth;
		height = newHeight;
		setPreferredSize( new Dimension(width, height) );
	}
	
	//DEPLACEMENT POSITION ELEMENT
	public void mouseDragged(MouseEvent e)
    {
        Element el = null;
        if (selectedElement!=null) el = selectedElement;
        if(el!=null)
        {
            int x = e.getX(),y = e.getY();
            // Positions outside the grid or on its left or top edge are ignored.
            if((x<width)&&(y<height)&&(x>0)&&(y>0))
            {
				//deplace la position en fonction de x et y et ds Element je verifie si mouse sur pad ou sur element
				PlaceEl(x,y,el.getSize().width,el.getSize().height,el);
	        }
        }
    }
    
    //SURVOL
	public void mouseMoved(MouseEvent e)
    {
        //vire el maximum une observedPad
        if (observedPad!=null){
            observedPad.mouseOver = false;
            observedPad.repaint();
            observedPad = null;
        }
            
        //vire el maximum une observedWire
        if (observedWire!=null){
            observedWire.mouseOver = false;
            observedWire.repaint();
            observedWire = null;
        }

		//partie element
        if (getComponentAt(e.getX(),e.getY()) instanceof Element){

			Element elem = (Element)getComponentAt(e.getX(),e.getY());
			if ( elem.getComponentAt(e.getX()-elem.getX(),e.getY()-elem.getY()) instanceof GraphicPad ){
				GraphicPad p = (GraphicPad)elem.getComponentAt(e.getX()-elem.getX(),e.getY()-elem.getY());
				p.mouseOver = true;
				observedPad = p;
			}
        }
        //partie wire
		else if (getComponentAt(e.getX(),e.getY()) instanceof GraphicWire){
			GraphicWire w = (GraphicWire)getComponentAt(e.getX(),e.getY());
			w.mouseOver = true;
			observedWire = w;
		}
	}

    
    
    //methodes pour selections des pad, des wire et des element
    public void selectElement(Element el){
		//que si l'element est diff et que uyun element d'origine soit selectionne
		if (selectedElement != el){

		    //deselection
		    if (selectedElement != null){
				selectedElement.selected = false;
	    		selectedElement.repaint();
	    		selectedElement = null;
	    	}
			//selection seulement si l'element n'est pas null
			if (el != null){
				selectedElement = el;
				selectedElement.selected = true;
				selectedElement.repaint();
				//deselectionne
				selectWire(null);
				selectPad(null);
			}
		}
	}
    
    public void selectWire(GraphicWire w){
		//que si l'element est diff et que uyun element d'origine soit selectionne
		if (selectedWire != w){

		    //deselection
			if (selectedWire != null){
				selectedWire.selected = false;
	    		selectedWire.repaint();
	    		selectedWire = null;
	    	}
			//selection seulement si l'element n'est pas null
			if (w != null){
				selectedWire = w;
				selectedWire.selected = true;
				selectedWire.repaint();
				//deselectionne
				selectElement(null);
				selectPad(null);
			}
		}
	}
    
    public void selectPad(GraphicPad p){
		//que si l'element est diff et que uyun element d'origine soit selectionne
		if (selectedPad != p){

		    //deselection
		    if (selectedPad != null){
				selectedPad.selected = false;
	    		selectedPad.repaint();
	    		selectedPad = null;
	    	}
		    //selection
		    if (p != null){
				selectedPad = p;
				selectedPad.selected = true;
				selectedPad.repaint();
				//deselectionne
				selectElement(null);
				selectWire(null);
			}	
		}
	}

    public void mousePressed(MouseEvent e)
    {
        Component c = this.getComponentAt(e.getPoint());
        //une component autre que Grid a été cliqué
        if (c instanceof Element)
        {
            Element el = (Element)c;
            //la coord doivent etre translatees du nvcentre de Component et en relation avec ce point-ci
            e.translatePoint(-el.getX(),-el.getY());
            el.requestFocus();
            if (el.getComponentAt(e.getPoint()) instanceof GraphicPad)
            {
				//le pad choisi par onclick
				GraphicPad temp = (GraphicPad)el.getComponentAt(e.getPoint());

				//si aucun pad selectionne, selection simple
			    if (selectedPad == null)
				{
					selectPad(temp);
					afficheMsg("Pad sélectionné, cliquez sur un deuxième pad pour poser un fil.");
				}
				//sinon on cree un fil directement
				else
				{
					//reclick sur permier pad == annulation
					if (selectedPad == temp){
						selectPad(null);
						afficheMsg("");
					//cree un fil
					}else{
						//creation d'une nouvelle wire si cette derniere n'existe pas
						GraphicWire gw = new GraphicWire(selectedPad,temp);

						if (wireExists(gw))
							afficheMsg("Fil déjà existant, impossible de le créer à nouveau");
						else
							if (addWire(gw)){
								add(gw,new Integer(5)); //ajoute au layer5 le graphic wire
								gw.setSize(gw.getPreferredSize()); //visible sans attendre un repaint de la grille
								afficheMsg("Fil ajouté");
        					}else{
								System.out.println("AddWire refusé... B-(");
							}
						selectPad(null);
					}
				}
            } else {
				selectElement(el);
				afficheMsg(el.menuName );
			}
        }
        //selection pour une graphic wire
        else if ( c instanceof GraphicWire ) {
        	GraphicWire gw = (GraphicWire) c;
			selectWire(gw);
			
        } else {
			selectPad(null);
			selectWire(null);
			selectElement(null);
			this.requestFocus();
			if (parent.isSimulationRunning())
				afficheMsg("Simulation en cours");
			else
				afficheMsg("Simulation arrêtée");
        }
	}


    public Dimension getPreferredSize()
    {
        return new Dimension(width,height);
    }

    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e){}
    public void mouseClicked(MouseEvent e){}
    public void mouseReleased(MouseEvent e){}
    public void focusGained(FocusEvent fe) {}
    public void focusLost(FocusEvent fe) {}

}
