/**
 * Une GraphicPad de sortie, qui garde ses propres états.
 *
 */
public class GraphicPadOut extends GraphicPad implements PadOut
{
	int newState;// Le nouvel état
	int currentState; // L'état présent
	int previousState; // L'état précédent
	
	/**
	 * Constructeur d'une GraphicPadOut. 
	 * 
	 * @param anElement L'élément auquel elle appartient.
	 * @param aName Son nom.
	 * @param anIndex Son index dans l'élément.
	 * @param x Sa coordonnée x.
	 * @param y Sa coordonnée y.
	 * @param state Son état initial. 
	 */
	public GraphicPadOut(Element anElement, String aName, int anIndex, int x, int y,int state)
	{
		super(anElement, aName, anIndex, x, y);
		// All three states start equal, so no edge is reported before the first state change has
		// gone through update().
		previousState = currentState = newState = state;
	}
	
	/**
	 * Cette méthode permet de mettre à jour l'état de la pad. Elle met à jour son état présent et précédent.
	 */
	public void update()
	{
		// Order matters: currentState must be saved into previousState before it is overwritten,
		// otherwise previous and current would always be equal and no edge would ever be seen.
		previousState = currentState;
		currentState = newState;
	}
	
	/**
	 * Cette méthode permet de spécifier le nouvel état de la Pad.
	 * 
	 * @param aState Le nouvel état de la Pad.
	 */
	public void setState(int aState)
	{
		// The value stays pending until update(); getState() keeps returning the old currentState
		// until then, which lets every pad be set before any of them is committed.
		newState = aState;
	}
	
	/**
	 * Cette méthode permet de récupérer l'état présent.
	 * 
	 * @return L'état présent.
	 */
	public int getState()
	{
		// Output pads answer from their own fields instead of the WireNode, so their level is set
		// only by setState() and update().
		return currentState;
	}
	
	/**
	 * Cette méthode permet de récupérer l'ancien état de la Pad.
	 * 
	 * @return L'ancien état de la pad.
	 */
	public int getPreviousState()
	{
		return previousState;
	}
	
	/**
	 * Cette méthode permet d'acceder au nouvel état de la pad.
	 * 
	 * @return Le nouvel état de la pad.
	 */
	public int getNewState()
	{
		return newState;
	}
	
	/**
	 * Cette méthode permet de savoir si un front montant a été détecté sur la Pad. Elle vérifie les états présent
	 * et précédent de la pad.
	 * 
	 * @return True si un front montant a eu lieu, false sinon.
	 */
	public boolean flancMontant()
	{
		// Compares the fields directly; a move from or to any value other than 0 or 1 is not an
		// edge.
		return ( currentState == 1 && previousState == 0 );
	}
	
	/**
	 * Cette méthode permet de savoir si un front descendant a été détecté sur la Pad. Elle vérifie les états présent
	 * et précédent de la pad.
	 * 
	 * @return True si un front descendant a eu lieu, false sinon.
	 */
	public boolean flancDescendant()
	{
		return (currentState == 0 && previousState == 1);
	}
}
