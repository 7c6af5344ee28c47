package co.pririno.reader;

public abstract class MenuIds {
    public static int menua = 2131689483;
    public static int menub = 2131689484;
    public static int menuc = 2131689486;
}
