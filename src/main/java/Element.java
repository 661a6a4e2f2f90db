import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

// Definit tout type d'Element implicite (Bouton, buzzer, AU, UAL);
public class Element extends JComponent
	{
	Grid grillage;
	int padInCount;
	int padOutCount;
	int graphicPadCount;
	int autoConnectPadCount;
	int logiduleWidth;
	int logiduleHeight; 
	PadIn padIn[];
	PadOut padOut[];
	GraphicPad graphicPad[];
	AutoConnectPad autoConnectPad[];
	int heading; // 0<=>Nord ; 1<=>Est ; 2<=>Sud ; 3<=>Ouest
	boolean selected;
	String name;
	String menuName;
	final int ID;
	JLabel image;
	
	/**
	 * Constructeur d'Element
	 * @param grid Grid où poser l'Element
	 * @param width largeur de l'Element
	 * @param height hauteur de l'Element
	 * @param nbInPad nombre de Pad d'entrée
	 * @param nbOutPad nombre de Pad de sortie
	 * @param nbGraphicPad nombre de Pad graphiques
	 * @param nbAutoConnectPad nombre de Pad s'auto-connectant
	 * @param anImage nom de l'image a le repésenter
	 * @param aName nom de l'Element
	 * @param aMenuName nom de l'Element dans le menu
	 */
	public Element (Grid grid, int width, int height, int nbInPad, int nbOutPad, int nbGraphicPad, int nbAutoConnectPad, String anImage, String aName, String aMenuName)
        {
        grillage = grid;
        setOpaque(true);
        selected = false;
        name = aName;
        menuName = aMenuName;
        logiduleWidth = width;
        logiduleHeight = height;
        heading = 0;
        padInCount = nbInPad;
        padOutCount = nbOutPad;
        graphicPadCount = nbGraphicPad;
        autoConnectPadCount = nbAutoConnectPad;
        padIn = new PadIn[padInCount];
        padOut = new PadOut[padOutCount];
        graphicPad = new GraphicPad[graphicPadCount];
        autoConnectPad = new AutoConnectPad[autoConnectPadCount];
        ID = IDGenerator.getNewElementID();
        setPreferredSize(new Dimension(logiduleWidth, logiduleHeight));
        setSize(logiduleWidth, logiduleHeight);
        setOpaque(true);
		// Subclasses must fill the graphicPad entries here, because they are added to the
		// component right after this call.
		setupElement();
        for (int i=0;i<graphicPadCount;i++)
            {
            add(graphicPad[i]);
            }
        image = new JLabel(grid.parent.loadImage(anImage));
        add(image,new Integer(-1));
        // There is no layout manager, so each child is given its preferred size.
        for (int i=0;i<getComponentCount();i++)
        	getComponent(i).setSize(getComponent(i).getPreferredSize());
        validate();
        repaint();
        }
	
	/**
	 * Fait le menage de l'Element (normalemen inutile)
	 */
	public void cleanUp()
		{
		}
	
	/**
	 * Initialise les Pads et leurs comportements de l'Element
	 */
	public void setupElement()
    	{
    	}
	
	/**
	 * Rafraichit l'affichage de l'Element (normalement inutile pour l'Element implicite)
	 */
	public void refresh()
		{
		}
	
	/**
	 * Cycle l'Element (normalement inutile pour l'Element implicite)
	 */
	public void Cycle()
	    {
		// Each output pad is updated once per cycle.
		for (int i=0;i<padOutCount;i++)
			padOut[i].update();
	    }
	
	/**
	 * Détermine la nécessité d'éfféctuer un repaint
	 * en fonction des changement d'état
	 */
	public void checkPaint()
    	{
    	}

	/**
	 * Prend une valeur d'état et en retourne l'inverse
	 * @param temp valeur de l'état
	 * @return inverse de l'état
	 */
	public int getInvertState(int temp) 
	    {
	    // 1 becomes 0 and 0 becomes 1; any other value becomes -1, the undefined state.
	    return (temp==1)?0:((temp==0)?1:-1);
	    }
	
	/**
	 * Renvoi une String contenant le paramètre de l'Element
	 * @return String des paramètres
	 */
	public String getParameter()
		{
		// Saved as name, x, y and heading, one per line.
		return new StringBuffer(String.valueOf(name)).append("\n").append(getLocation().x).append("\n").append(getLocation().y).append("\n").append(heading).toString();
		}

	/**
	 * Redéfinit le paint de l'Element
	 * Il le dessine et l'encadre (en jaune s'il est sélectionné)
	 */
	public void paint (Graphics g)
	    {
	    super.paint (g);
		g.setColor(selected?Color.yellow:Color.black);
		g.drawRect(0,0,getSize().width-1,getSize().height-1);
 		}
	
	/**
	 * Teste si l'Element possède des Pads s'auto-connectant
	 * @return true si l'Element possède des Pads s'auto-connectant, false sinon
	 */
	boolean hasAutoConnectPad ()
        {
        return autoConnectPadCount==0?false:true;
        }
	
	/**
	 * Retourne le Pad, s'il existe, en s'auto-connectant 
	 * @param x abscisse de la recherche
	 * @param y ordonnée de la recherche
	 * @return le Pad si il existe au position x,y, et null sinon
	 */
	Pad getAutoConnectPadAt (int x, int y)
        {
     	    // Converts grid coordinates to element-local ones. Only an exact match on a pad
     	    // position counts.
     	    x -= getX();
        y -= getY();
	    for (int i=0;i<autoConnectPadCount;i++) 
	        {
	        if (autoConnectPad[i].x == x && autoConnectPad[i].y == y)
	            return autoConnectPad[i].pad;
	        }
	    return null;
        }
	
	/**
	 * Fait tourner l'Element vers la Droite
	 */
    public void rotateRight()
        {
        // heading stays in 0..3.
        heading = (heading+1)%4;
   		// A non-square element swaps its width and height on a quarter turn.
   		if (logiduleHeight != logiduleWidth)
   			{
   			int tmp = logiduleHeight;
   			logiduleHeight = logiduleWidth;
   			logiduleWidth = tmp;
   			setPreferredSize(new Dimension(logiduleWidth, logiduleHeight));
   			setSize(logiduleWidth, logiduleHeight);
   			}
    	java.awt.Image im = ((ImageIcon)image.getIcon()).getImage();
		// The icon is copied into an RGB image, so any transparency is lost.
		BufferedImage oldImage = new BufferedImage(im.getWidth(null), im.getHeight(null), BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = oldImage.createGraphics();
        g2.drawImage(im, 0, 0, null);
		// The target image has swapped dimensions for the quarter turn.
		BufferedImage newImage = new BufferedImage(oldImage.getHeight(), oldImage.getWidth(), oldImage.getType());
        AffineTransform transform =
            AffineTransform.getRotateInstance(Math.toRadians(90), oldImage.getHeight()/2, oldImage.getHeight()/2);
        AffineTransformOp op = new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR);
        op.filter(oldImage, newImage);
		image.setIcon (new ImageIcon(newImage));
		image.setSize(logiduleWidth, logiduleHeight);
		int x,y;
		for (int i=0;i<graphicPadCount;i++)
			{
			y = graphicPad[i].getX();
			// Moves a 9-pixel graphic pad clockwise: new x = width-oldY-9 and new y = oldX. With
			// width 30, (2,5) becomes (16,2).
			x = logiduleWidth-graphicPad[i].getY()-GraphicPad.DIAMETER;
			graphicPad[i].setLocation(x,y);
			}
		for (int i=0;i<autoConnectPadCount;i++)
			{
		    // Each edge pad moves to the next edge clockwise. North goes to East at x = width-1,
		    // and East goes to South at y = height-1.
		    if (autoConnectPad[i].position=="North")
				{
				autoConnectPad[i].y = autoConnectPad[i].x;
				autoConnectPad[i].x = logiduleWidth-1;
				autoConnectPad[i].position = "East";
				}
		    else if (autoConnectPad[i].position=="South")
				{
				autoConnectPad[i].y = autoConnectPad[i].x;
				autoConnectPad[i].x = 0;
				autoConnectPad[i].position = "West";
				}
		    else if (autoConnectPad[i].position=="East")
				{
				autoConnectPad[i].x = logiduleWidth-autoConnectPad[i].y-1;
				autoConnectPad[i].y = logiduleHeight-1;
				autoConnectPad[i].position = "South";
				}
		    else if (autoConnectPad[i].position=="West")
				{
				autoConnectPad[i].x = logiduleWidth-autoConnectPad[i].y-1;
				autoConnectPad[i].y = 0;
				autoConnectPad[i].position = "North";
				}
			}
		// Lets the grid recheck the element's connections at its new orientation.
		grillage.checkAfterRotation(this);
		repaint ();
        }
	
	/**
	 * Fait tourner l'Element vers la Gauche
	 */
    public void rotateLeft()
        {
        // Adding 3 modulo 4 turns the heading back by one step while keeping it non-negative.
        heading = (heading+3)%4;
   		if (logiduleHeight != logiduleWidth)
   			{
   			int tmp = logiduleHeight;
   			logiduleHeight = logiduleWidth;
   			logiduleWidth = tmp;
   			setPreferredSize(new Dimension(logiduleWidth, logiduleHeight));
   			setSize(logiduleWidth, logiduleHeight);
   			}
    	java.awt.Image im = ((ImageIcon)image.getIcon()).getImage();
		BufferedImage oldImage = new BufferedImage(im.getWidth(null), im.getHeight(null), BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = oldImage.createGraphics();
        g2.drawImage(im, 0, 0, null);
		BufferedImage newImage = new BufferedImage(oldImage.getHeight(), oldImage.getWidth(), oldImage.getType());
        AffineTransform transform =
            AffineTransform.getRotateInstance(Math.toRadians(270), oldImage.getWidth()/2, oldImage.getWidth()/2);
        AffineTransformOp op = new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR);
        op.filter(oldImage, newImage);
		image.setIcon (new ImageIcon(newImage));
		image.setSize(logiduleWidth, logiduleHeight);
		int x,y;
		for (int i=0;i<graphicPadCount;i++)
			{
			x = graphicPad[i].getY();
			// Counter-clockwise move: new x = oldY and new y = height-oldX-9.
			y = logiduleHeight-graphicPad[i].getX()-GraphicPad.DIAMETER;
			graphicPad[i].setLocation(x,y);
			}
		for (int i=0;i<autoConnectPadCount;i++)
			{
		    if (autoConnectPad[i].position=="North") 
				{
				autoConnectPad[i].y = logiduleHeight-autoConnectPad[i].x-1;
				autoConnectPad[i].x = 0;
				autoConnectPad[i].position = "West";
				}
		    else if (autoConnectPad[i].position=="South")
				{
				autoConnectPad[i].y = logiduleHeight-autoConnectPad[i].x-1;
				autoConnectPad[i].x = logiduleWidth-1;
				autoConnectPad[i].position = "East";
				}
		    else if (autoConnectPad[i].position=="East")
				{
				autoConnectPad[i].x = autoConnectPad[i].y;
				autoConnectPad[i].y = 0;
				autoConnectPad[i].position = "North";
				}
		    else if (autoConnectPad[i].position=="West")
				{
				autoConnectPad[i].x = autoConnectPad[i].y;
				autoConnectPad[i].y = logiduleHeight-1;
				autoConnectPad[i].position = "South";
				}
			}
		grillage.checkAfterRotation(this);
		repaint ();
        }
	
	/**
	 * Fait tourner l'Element vers la de 180°
	 */
    public void rotate180()
        {
        // A half turn keeps width and height unchanged.
        heading = (heading+2)%4;
    	java.awt.Image im = ((ImageIcon)image.getIcon()).getImage();
		BufferedImage oldImage = new BufferedImage(im.getWidth(null), im.getHeight(null), BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = oldImage.createGraphics();
        g2.drawImage(im, 0, 0, null);
		BufferedImage newImage = new BufferedImage(oldImage.getWidth(), oldImage.getHeight(), oldImage.getType());
        AffineTransform transform =
            AffineTransform.getRotateInstance(Math.toRadians(180), oldImage.getWidth()/2, oldImage.getHeight()/2);
        AffineTransformOp op = new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR);
        op.filter(oldImage, newImage);
		image.setIcon (new ImageIcon(newImage));
		image.setSize(logiduleWidth, logiduleHeight);
		int x,y;
		for (int i=0;i<graphicPadCount;i++)
			{
			y = logiduleHeight-graphicPad[i].getY()-GraphicPad.DIAMETER;
			x = logiduleWidth-graphicPad[i].getX()-GraphicPad.DIAMETER;
			graphicPad[i].setLocation(x,y);
			}
		for (int i=0;i<autoConnectPadCount;i++)
			{
		    if (autoConnectPad[i].position=="North") 
				{
				autoConnectPad[i].x = logiduleWidth-autoConnectPad[i].x-1;
				autoConnectPad[i].y = logiduleHeight-1;
				autoConnectPad[i].position = "South";	
				}
		    else if (autoConnectPad[i].position=="South")
				{
				autoConnectPad[i].y = 0;
				autoConnectPad[i].x = logiduleWidth-autoConnectPad[i].x-1;
				autoConnectPad[i].position = "North";
				}
		    else if (autoConnectPad[i].position=="East")
				{
				autoConnectPad[i].y = logiduleHeight-autoConnectPad[i].y-1;
				autoConnectPad[i].x = 0;
				autoConnectPad[i].position = "West";
				}
		    else if (autoConnectPad[i].position=="West")
				{
				autoConnectPad[i].y = logiduleHeight-autoConnectPad[i].y-1;
				autoConnectPad[i].x = logiduleWidth-1;
				autoConnectPad[i].position = "East";
				}
			}
		grillage.checkAfterRotation(this);
		repaint ();
        }
	}
