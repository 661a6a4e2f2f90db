import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Un Wire sous forme graphique.
 */
public class GraphicWire extends JComponent implements Wire
{
	private GraphicPad pad1; // Une des deux pads du fil
	private GraphicPad pad2; // La seconde des deux pads du fil
	private WireNode wNode; // Le wireNode auquel le wire appartient
	final int ID; // L'ID du wire
	boolean mouseOver; // La souris passe au dessus du fil ?
	boolean selected; // Le fil est selectionné ?
	
	// Les coordonnées du fil
	private int x1 = 0;
	private int y1 = 0;
	private int x2 = 0;
	private int y2 = 0;
	
	/**
	 * Constructeur d'un GraphicWire. Les objets de type Wire sont chargé de la transmission de l'information
	 * le long d'un fil. Ils vont faire le lien entre Pad.
	 * 
	 * @param firstPad La premiere des deux Pad.
	 * @param secondPad La seconde des deux Pad.
	 */
	public GraphicWire(GraphicPad firstPad, GraphicPad secondPad)
	{
		setPad(firstPad, secondPad);
		wNode = null;
		mouseOver = selected = false;
		// Wire IDs come from getNewWireID(), a separate sequence from the pad IDs.
		ID = IDGenerator.getNewWireID();
	}
	
	/**
	 * Cette méthode permet de positionner les deux Pad auquelles le fil est relié. Les pad sont ensuite
	 * ordonnées selon leur ID, puis les coordonnées du fil sont mises à jour.
	 * 
	 * @param firstPad La premiere des deux Pad.
	 * @param secondPad La seconde des deux Pad.
	 */
	private void setPad(GraphicPad firstPad, GraphicPad secondPad)
	{
		// Keeping the lower-ID pad as pad1 gives a wire the same endpoint order whichever way it
		// was built; for equal IDs the second argument becomes pad1.
		if(firstPad.getID() < secondPad.getID() )
		{
			pad1 = firstPad;
			pad2 = secondPad;
		}else{
			pad1 = secondPad;
			pad2 = firstPad;
		}
		updateCoords();// On le déplace!
	}
	
	/**
	 * Cette méthode retourne la premiere des deux Pad.
	 * 
	 * @return La premiere des deux Pad.
	 */
	public Pad getPad1()
	{
		return pad1;
	}
	
	/**
	 * Cette méthode retourne la seconde des deux Pad.
	 * 
	 * @return La seconde des deux Pad.
	 */
	public Pad getPad2()
	{
		return pad2;
	}
	
	/**
	 * Cette méthode retourne la WireNode qui contient le fil.
	 * 
	 * @return La WireNode qui contient le fil.
	 */
	public WireNode getWireNode()
	{
		return wNode;
	}
	
	/**
	 * Cette méthode permet de spécifier la WireNode qui contient le fil.
	 * 
	 * @param wireNode La WireNode qui contient le fil.
	 */
	public void setWireNode(WireNode wireNode)
	{
		wNode = wireNode;
	}
	
	/**
	 * Cette méthode permet de rafraichir et dessiner l'affichage du fil.
	 */
	public void paint(Graphics g)
	{
		// The endpoints are held in the parent's coordinates, so this location is subtracted to
		// draw in the component's own space.
		int x = getLocation().x;
		int y = getLocation().y;
		
		Color couleur = Color.black; // Couleur par défaut
		
		super.paint(g);
		// S'il y a une surintensité dans le noeud, le fil est orange.
		if(wNode.shortCutDetected)
			couleur = Color.orange;
		// Si la souris est dessus ou si le fil est séléctionné, sa couleur dépend de son état.
		if(mouseOver || selected )
			couleur = (wNode.getState() == 0) ? Color.red : Color.green.darker();
		
		// Every state other than 0 is shown in green when hovered or selected.
		g.setColor(couleur);

		// On dessine le contour épais du fil autour de la ligne centrale.
		g.drawLine( x1-x-1, y1-y, x2-x-1, y2-y );
		// Four lines offset by one pixel left, right, up and down make the wire about three pixels
		// thick; the centre line drawn last can be recoloured for selection.
		g.drawLine( x1-x+1, y1-y, x2-x+1, y2-y );
		g.drawLine( x1-x, y1-y-1, x2-x, y2-y-1 );
		g.drawLine( x1-x, y1-y+1, x2-x, y2-y+1 );
		// Si le fil est selectionné, on dessine sa ligne centrale en jaune.
		if(selected)
			g.setColor(Color.yellow.brighter());
		g.drawLine( x1-x, y1-y, x2-x, y2-y);
	}
	
	/**
	 * Cette méthode permet d'actualiser les coordonnées du fil.
	 */
	public void updateCoords()
	{
		// On récupère les coordonnées de ses deux pads et de leur parent.
		x1 = pad1.getLocation().x + pad1.getParent().getLocation().x + GraphicPad.DIAMETER/2;
		// Pad location plus its parent's location plus 4 (DIAMETER/2) gives the pad centre in the
		// wire's parent coordinates. Both pads must already be inside a parent, because this runs
		// from the constructor.
		y1 = pad1.getLocation().y + pad1.getParent().getLocation().y + GraphicPad.DIAMETER/2;
		
		x2 = pad2.getLocation().x + pad2.getParent().getLocation().x + GraphicPad.DIAMETER/2;
		y2 = pad2.getLocation().y + pad2.getParent().getLocation().y + GraphicPad.DIAMETER/2;
	}
	
	/**
	 * Cette méthode permet de savoir si la position entrée en parametre est contenue dans le fil.
	 * 
	 */
	public boolean contains(int x, int y)
	{
		// The quick bounding-box test runs first; the coordinates are then shifted into the same
		// space as x1..x2.
		if(!super.contains(x,y))
			return false;
		
		x += getLocation().x;
		y += getLocation().y;
		
		// Si les points sont trop proches d'une extremité du fil, on considère que l'utilisateur a souhaité
		// intéragir non pas avec le fil mais avec les pads.
		if( (Math.abs(x1-x) < 4 && Math.abs(y1-y) < 4)
		|| (Math.abs(x2-x) < 4 && Math.abs(y2-y) < 4) )
			return false;
		
		// Si le fil est horizontal ou vertical...
		if(y1 == y2 || x1 == x2)
		{
			// A horizontal or vertical wire fills its whole bounding box, so the box test above is
			// enough.
			return true;
		}else{
			// On calcule la fonction d'appartenance.. On teste si le point appartient à une "bande virtuelle"
			// centrée autour du fil.
			float scal = (x2-x1)*(y-y1) - (y2-y1)*(x-x1);
			double norme = Math.sqrt( (x2-x1)*(x2-x1) + (y2-y1)*(y2-y1) );
			// La formule ci dessus permet d'aboutir à cette jolie petite distance.
			if( Math.abs(scal / norme) < 4 )
				return true;
		}
		return false;

	}
	
	// La dimension du fil est un rectangle englobant les deux extrimités. De cette facon il est défini par 2 points.
	public Dimension getPreferredSize()
	{
		// Sizing also moves the component: the box starts 2 pixels above and left of the top-left
		// end and is 5 pixels wider and taller than the span, so the thick stroke fits inside it.
		setLocation( Math.min(x1,x2) - 2,  Math.min(y1,y2) - 2);
		return new Dimension(Math.abs(x1-x2)+5, Math.abs(y1-y2)+5);
	}
	
	public Dimension getMinimumSize() {return getPreferredSize();}
	public Dimension getMaximumSize() {return getPreferredSize();}
	
	/**
	 * La spécificité de cette méthode equals est le fait que l'ordre n'a pas d'importance, Pad1 = Pad2
	 * (2 Wire dont les Pad sont inversées satisfont l'égalité)
	 */
	public boolean equals(Object o)
	{
		if(o instanceof Wire)
		{
			// Pads are matched in either order. hashCode is not overridden to match this equality.
			return (pad1.equals(((Wire)o).getPad1()) && pad2.equals(((Wire)o).getPad2()))
			 || ( pad1.equals(((Wire)o).getPad2()) && pad2.equals(((Wire)o).getPad1()) );
		}else{
			return super.equals(o);
		}
	}
	
	/**
	 * Cette méthode permet de récuperer les infos du fil.
	 * 
	 * @return Les infos du fil.
	 */
	public String getParameter()
	{
		// Text layout: the word "Wire", then x1, y1, x2, y2, one value per line.
		return (new StringBuffer("Wire\n")).append(x1).append("\n").append(y1).append("\n").append(x2).append("\n").append(y2).toString();
	}
	
	/**
	 * Cette méthode permet de récuperer l'ID du fil.
	 * 
	 * @return L'ID du fil.
	 */
	public int getID()
	{
		return ID;
	}
}
