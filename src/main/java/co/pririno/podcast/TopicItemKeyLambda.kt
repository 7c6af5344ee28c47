package co.pririno.podcast

class TopicItemKeyLambda(
    private val key: (Int, TopicEntry) -> Any,
    private val items: List<TopicEntry>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
