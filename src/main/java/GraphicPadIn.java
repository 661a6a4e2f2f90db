/**
 * Une GraphicPad d'entrée.
 *
 */
public class GraphicPadIn extends GraphicPad implements PadIn
{
	/**
	 * Constructeur d'une GraphicPadIn. 
	 * 
	 * @param anElement L'élément auquel elle appartient.
	 * @param aName Son nom.
	 * @param anIndex Son index dans l'élément.
	 * @param x Sa coordonnée x.
	 * @param y Sa coordonnée y. 
	 */
	public GraphicPadIn(Element anElement, String aName, int anIndex, int x, int y)
	{
		// Input pads keep no state of their own; they read it from their WireNode through
		// GraphicPad.
		super(anElement, aName, anIndex, x, y);
	}
}
