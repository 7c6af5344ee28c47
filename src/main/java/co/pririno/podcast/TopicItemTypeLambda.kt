package co.pririno.podcast

class TopicItemTypeLambda(
    private val items: List<TopicEntry>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index].run { null } // all same type
}
