package co.pririno.reader;

public abstract class AttrIds {
    public static int attrg = 2130969818;
    public static int attra = 2130968662;
    public static int attrb = 2130968663;
    public static int attrc = 2130968664;
    public static int attrd = 2130969059;
    public static int attre = 2130969066;
    public static int attrf = 2130969703;
    public static int attrh = 2130969819;
    public static int attri = 2130969833;
    public static int attrj = 2130969842;
    public static int attrk = 2130969923;
    public static int attrl = 2130969973;
}
