package life.readerui;

/** String resource ids under the names the code uses. */
public abstract class StringRes {
	public static int priceLabelCode = R.string.priceLabelCode;
	public static int priceLabelPaid = R.string.priceLabelPaid;
	public static int priceLabelUnpaid = R.string.priceLabelUnpaid;
	public static int adSkipCountdown = R.string.adSkipCountdown;
	public static int birthday = R.string.birthday;
	public static int cacheCleared = R.string.cacheCleared;
	public static int commentDetailTitle = R.string.commentDetailTitle;
	public static int confirmRemoveMessage = R.string.confirmRemoveMessage;
	public static int confirmRemoveTitle = R.string.confirmRemoveTitle;
	public static int discountPercent = R.string.discountPercent;
	public static int firstOptionLabel = R.string.firstOptionLabel;
	public static int gender = R.string.gender;
	public static int giftCodeHint = R.string.giftCodeHint;
	public static int giftCodeLimitExceeded = R.string.giftCodeLimitExceeded;
	public static int infoChoiceFirst = R.string.infoChoiceFirst;
	public static int infoChoiceSecond = R.string.infoChoiceSecond;
	public static int infoChoiceThird = R.string.infoChoiceThird;
	public static int nickname = R.string.nickname;
	public static int nickname_length_invalid = R.string.nickname_length_invalid;
	public static int noteHintFirst = R.string.noteHintFirst;
	public static int noteHintSecond = R.string.noteHintSecond;
	public static int noteHintThird = R.string.noteHintThird;
	public static int positiveButton = R.string.positiveButton;
	public static int resend_email_success = R.string.resend_email_success;
	public static int save_success = R.string.save_success;
	public static int secondOptionLabel = R.string.secondOptionLabel;
}
