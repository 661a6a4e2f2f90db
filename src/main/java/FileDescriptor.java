/*
 * La classe FileDescriptor associe un ID pour un nom de fichier et un commentaire.
 * Elle possede aussi un champ indiquant si le fichier est dédié aux publics.
 * Le format de fichier descripteur associer à cette classe est:
 * 		identifiant#nom ficher#commentaire#public (0 pour false)
 * Les champs sont sépare par un '#'.
 */
public class FileDescriptor 
	{
	public int id = -1;
	public String fileName = null;
	public String comment = null;
	public boolean isPublic = false;
	
	/**
	 * The input is parsed as id#name#comment#public, so "3#a.txt#note#0" gives id 3 and isPublic
	 * false. Any parse error is swallowed and leaves the remaining fields at their defaults. If
	 * there is no trailing field, isPublic is tested against the comment itself.
	 */
	public FileDescriptor(String lineDescriptor)
		{
		String tmp = new String(lineDescriptor);
		try
		    {
    		id = Integer.parseInt(tmp.substring(0, tmp.indexOf("#")));
    		tmp = tmp.substring(tmp.indexOf("#")+1);
    
    		fileName = tmp.substring(0, tmp.indexOf("#"));
    		tmp = tmp.substring(tmp.indexOf("#")+1);
    
    		if (tmp.indexOf("#") != -1)
    			comment = tmp.substring(0, tmp.indexOf("#"));
    		else comment = tmp.substring(0);
    
    		tmp = tmp.substring(tmp.indexOf("#")+1);
    		isPublic = !tmp.equals("0");
		    }
		catch(Exception e) {}
		}

	public FileDescriptor(String lineDescriptor, boolean isPub)
		{
		// The explicit flag overrides whatever was parsed.
		this(lineDescriptor);
		isPublic = isPub;
		}
	
	public String toString()
		{
		return fileName;
		}
	}
