package ru.ralrenix.feature.chats.impl.presentation.chat

/** Порог первого видимого индекса, начиная с которого просим старые. */
private const val TRIGGER_INDEX = 1

/**
 * Подгрузить ли ещё пачку старых, глядя на [firstVisibleIndex] — первый
 * видимый элемент ленты.
 *
 * [readerMoved] — двигал ли ленту читатель; без этого не грузим.
 *
 * [isLoadingOlder] — загрузка уже идёт; второй раз не просим.
 *
 * [hasMore] — история тянется дальше, [hasGap] — в ленте есть разрыв.
 * Хотя бы одно из них нужно, чтобы было что грузить.
 */
fun shouldLoadOlder(
    firstVisibleIndex: Int,
    readerMoved: Boolean,
    isLoadingOlder: Boolean,
    hasMore: Boolean,
    hasGap: Boolean,
): Boolean =
    readerMoved && !isLoadingOlder && (hasMore || hasGap) && firstVisibleIndex <= TRIGGER_INDEX
