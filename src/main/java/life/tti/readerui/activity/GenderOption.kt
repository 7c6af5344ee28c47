package life.tti.readerui.activity

/** A row of the gender list: the value sent to the server, its label and its icon. */
data class GenderOption(val gender: Int, val textRes: Int, val iconRes: Int)
