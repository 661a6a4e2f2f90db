import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Une Pad sous forme graphique.
 *
 */
public class GraphicPad extends JComponent implements Pad
{
	private WireNode wNode; // La pad fait partie d'un noeud de fils
	public String name; // Son nom
	public int index; // Sa place dans l'élément
	/**
	 * Drawn from IDGenerator.getNewPadID(); GraphicWire orders its two pads by this value, so it must
	 * differ between pads.
	 */
	final int ID; // Son identifiant
	private Element element; // Son propriétaire, l'élément  auquel il appartient
	
	/**
	 * Gold (255,215,0), painted as an inner disc over whatever fill paint() chose first.
	 */
	private Color couleur = new Color(255,215,0); // La couleur qu'il prend lorsqu'il est selectionné.
	public static final int DIAMETER = 9;
	
	boolean mouseOver = false;
	boolean selected = false;
	
	/**
	 * Constructeur d'une GraphicPad. 
	 * 
	 * @param anElement L'élément auquel elle appartient.
	 * @param aName Son nom.
	 * @param anIndex Son index dans l'élément.
	 * @param x Sa coordonnée x.
	 * @param y Sa coordonnée y. 
	 */
	public GraphicPad(Element anElement, String aName, int anIndex, int x, int y)
	{
		// The pad is a fixed 9x9 square; getPreferredSize, getMinimumSize and getMaximumSize all
		// return this size so layouts cannot stretch it.
		setSize(DIAMETER, DIAMETER);
		ID = IDGenerator.getNewPadID();
		wNode = null;
		name = aName;
		index = anIndex;
		element = anElement;
		// x and y give the centre of the pad: with DIAMETER 9, DIAMETER/2 is 4, so a pad at
		// (100,50) has its top-left corner at (96,46).
		setLocation(x-DIAMETER/2, y-DIAMETER/2);
	}
	
	/**
	 * Cette méthode permet de rafraichir et dessiner l'affichage de la GraphicPad.
	 */
	public void paint(Graphics g)
	{
		// La pad contient un fil avec une surintensité, elle est oranger.
		if( wNode != null && wNode.shortCutDetected)
		{
			// A short circuit in the node takes priority over the hover colour; the selection disc
			// can still be drawn on top.
			g.setColor(Color.orange);
			g.fillRoundRect(0,0,DIAMETER,DIAMETER,DIAMETER/3,DIAMETER/3);
		}else if(mouseOver)// Si la souris est au dessus de la pad ca se voit.
		{
			// State 0 is red and 1 is dark green; any other value, including -1 for a pad without
			// a node, falls through to yellow.
			g.setColor(	(getState() == 0) ? Color.red: 
						(getState() == 1) ? Color.green.darker():
						Color.yellow.darker());// yellow = High Impedance
			g.fillRoundRect(0,0,DIAMETER,DIAMETER,DIAMETER/3,DIAMETER/3);
		}
		if(selected)
		{
			g.setColor(couleur);
			g.fillOval(1,1,DIAMETER-2 ,DIAMETER-2 );
		}
	}
	
	/**
	 * Cette méthode permet de récupérer l'état présent.
	 * 
	 * @return L'état présent.
	 */
	public int getState()
	{
		// -1 means the pad is not connected to any WireNode yet.
		int state = -1;
		if(wNode != null)
			state = wNode.getState();
		return state;
	}
	
	/**
	 * Cette méthode permet de récupérer l'ancien état de la Pad.
	 * 
	 * @return L'ancien état de la pad.
	 */
	public int getPreviousState()
	{
		int previous = -1;
		if(wNode != null)
			previous = wNode.getPreviousState();
		return previous;
	}
	
	/**
	 * Cette méthode retourne le WireNode qui contient la Pad.
	 * 
	 * @return Le WireNode qui contient la Pad.
	 */
	public WireNode getWireNode()
	{
		return wNode;
	}
	
	/**
	 * Cette méthode permet de spécifier le WireNode qui contient la Pad.
	 * 
	 * @param wireNode Le WireNode qui contient la Pad.
	 */
	public void setWireNode(WireNode wireNode)
	{
		wNode = wireNode;
	}
	
	// Des méthodes permettant l'affichage correct de la pad
	public Dimension getPreferredSize() {return new Dimension(DIAMETER,DIAMETER);}
	public Dimension getMinimumSize() {return getPreferredSize();}
	public Dimension getMaximumSize() {return getPreferredSize();}
	
	/**
	 * Cette méthode retourne l'ID de la pad.
	 * 
	 * @return L'ID de la Pad.
	 */
	public int getID() { return ID; }
	
	/**
	 * Cette méthode permet de savoir si un front montant a été détecté sur la Pad. Elle vérifie les états présent
	 * et précédent de la pad.
	 * 
	 * @return True si un front montant a eu lieu, false sinon.
	 */
	public boolean flancMontant()
	{
		// A pad with no node returns -1 for both states, so it never reports an edge.
		return ( getState() == 1 && getPreviousState() == 0 );
	}
	
	/**
	 * Cette méthode permet de savoir si un front descendant a été détecté sur la Pad. Elle vérifie les états présent
	 * et précédent de la pad.
	 * 
	 * @return True si un front descendant a eu lieu, false sinon.
	 */
	public boolean flancDescendant()
	{
		return ( getState() == 0 && getPreviousState() == 1 );
	}
	
	/**
	 * Cette méthode permet de récupérer le nom complet de la pad. Ce nom est en fait le nom de l'élement
	 * et le nom de la pad sur laquelle elle se trouve.
	 * 
	 * @return Le nom complet de la Pad 
	 */
	public String getFullName()
	{
		// String.valueOf turns a null element name into the text "null" instead of failing;
		// element itself must not be null.
		return (new StringBuffer(String.valueOf(element.name))).append(".").append(name).toString();
	}
	
	/**
	 * Cette méthode permet de récupérer le nom de la Pad. 
	 * 
	 * @return Le nom de la Pad.
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * Cette méthode permet de récupérer l'élément auquel la Pad appartient.
	 * 
	 * @return L'élément auquel la Pad appartient.
	 */
	public Element getElement()
	{
		return element;
	}
}
