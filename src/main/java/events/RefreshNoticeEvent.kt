package events

/** Tells the home screen that new notices arrived with the launch config. */
class RefreshNoticeEvent
