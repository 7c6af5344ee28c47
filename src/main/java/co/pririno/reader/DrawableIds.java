package co.pririno.reader;

public abstract class DrawableIds {
    public static int drawableA = 2131231361;
    public static int drawableB = 2131231371;
    public static int drawableC = 2131231374;
    public static int drawableD = 2131231375;
    public static int drawableE = 2131231376;
    public static int drawableF = 2131231377;
    public static int drawableG = 2131231378;
    public static int drawablea = 2131230875;
    public static int drawableb = 2131230895;
    public static int drawablec = 2131230896;
    public static int drawabled = 2131230930;
    public static int drawablee = 2131230965;
    public static int drawablef = 2131231078;
    public static int drawableg = 2131231301;
    public static int drawableh = 2131231302;
    public static int drawablei = 2131231303;
    public static int drawablej = 2131231304;
    public static int drawablek = 2131231321;
    public static int drawablel = 2131231322;
    public static int drawablem = 2131231323;
    public static int drawablen = 2131231344;
    public static int drawableo = 2131231345;
    public static int drawablep = 2131231346;
    public static int drawableq = 2131231348;
    public static int drawabler = 2131231349;
    public static int drawables = 2131231350;
    public static int drawablet = 2131231351;
    public static int drawableu = 2131231352;
    public static int drawablev = 2131231353;
    public static int drawablew = 2131231354;
    public static int drawablex = 2131231355;
    public static int drawabley = 2131231359;
    public static int drawablez = 2131231360;
}
