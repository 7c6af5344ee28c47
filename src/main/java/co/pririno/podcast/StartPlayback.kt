package co.pririno.podcast

internal fun startPlayback(
    service: PodcastPlaybackService,
    episodeTitle: String,
    playableUrl: String,
    episodeCover: String
) {
    val token = getPlaybackToken(service)
    startPlaybackFor(service, episodeTitle, playableUrl, episodeCover, token)
}
