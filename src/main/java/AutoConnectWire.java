/** Fil invisible reliant deux pads lors de la connexion auto */
public class AutoConnectWire extends InvisibleWire
{
//  Méthodes
//  --------
    public AutoConnectWire(Pad p1, Pad p2)
    {
        // Only a distinct type on InvisibleWire, so auto-connect wires can be recognised.
        super(p1,p2);
    }
}
