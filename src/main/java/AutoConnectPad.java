/** Contient les coordonnees d'un pad pour la connexion auto */
public class AutoConnectPad
{
//  Attributs
//  ---------
    // abcisse, ordonnee
    public int x, y;
    // position du pin sur le graphic logidule
    public String position;
    // pad correspondant
    public Pad pad;


//  Méthodes
//  --------
    public AutoConnectPad(int aX, int aY, String aPosition, Pad aPad)
    {
        // Coordinates are relative to the logidule; position names the edge, such as "North" or
        // "South".
        x=aX;
        y=aY;
        position=aPosition;
        pad=aPad;
    }
}
