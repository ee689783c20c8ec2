package ru.ralrenix.feature.contacts.impl.presentation

/**
 * Стабильные теги для E2E.
 *
 * Теги статичны и предсказуемы; динамическая часть — только идентификатор или ключ.
 */
object ContactsTestTags {
    /**
     * Root tag of the list screen; list tags start with contacts_, card tags with contact_card_.
     */
    const val SCREEN = "contacts_screen"

    /** Поле поиска в топ-баре. */
    const val SEARCH = "contacts_search"

    /** Плашка «Контакты» топ-бара (кликабельна → открывает поиск). */
    const val SEARCH_OPEN = "contacts_search_open"

    /** Кнопка очистки (×) поиска. */
    const val SEARCH_CLEAR = "contacts_search_clear"

    const val TREE = "contacts_tree"
    const val LOADING = "contacts_loading"
    const val EMPTY = "contacts_empty"
    const val OFFLINE = "contacts_offline"

    /** Префикс тега группы платформы: `contacts_group_<id>`. */
    const val GROUP_PREFIX = "contacts_group_"

    /** Кнопка создания/получения приватной группы на подключённом сервере. */
    const val GROUP_BUTTON = "contacts_group_button"

    /** Поле свободного тега приватной группы. */
    const val GROUP_HINT = "contacts_group_hint"

    /** Кликабельная ссылка на созданную приватную группу. */
    const val GROUP_LINK = "contacts_group_link"

    /** Префикс тега строки контакта: `contacts_person_<contactId>`. */
    const val PERSON_PREFIX = "contacts_person_"

    // --- Карточка контакта (ContactCardScreen, fullscreen) ---

    const val CARD = "contact_card_screen"
    /**
     * All card tags share contact_card_, so they never collide with list tags.
     */
    const val CARD_BACK = "contact_card_back"
    const val CARD_CALL = "contact_card_call"
    const val CARD_CALL_VIDEO = "contact_card_call_video"
    const val CARD_WRITE = "contact_card_write"
    const val CARD_STATUS = "contact_card_status"
    const val CARD_BIO = "contact_card_bio"
    const val CARD_LAST_SEEN = "contact_card_last_seen"
    const val CARD_FOOTPRINT = "contact_card_footprint"
    const val CARD_OFFLINE = "contact_card_offline"
    const val CARD_MISSING = "contact_card_missing"

    /** Таймлайн встреч и заглушка пустого состояния. */
    const val CARD_MEETINGS = "contact_card_meetings"
    const val CARD_MEETINGS_EMPTY = "contact_card_meetings_empty"

    /** Префикс строки инфо-карточки по ключу поля: `contact_card_row_<field>`. */
    const val CARD_ROW_PREFIX = "contact_card_row_"

    /** Префикс строки встречи по тегу: `contact_card_meeting_<tag>`. */
    const val CARD_MEETING_PREFIX = "contact_card_meeting_"

    /**
     * groupTag(7) gives contacts_group_7. GROUP_BUTTON, GROUP_HINT and GROUP_LINK also start with
     * GROUP_PREFIX, so match a group by its full tag, never by prefix alone.
     */
    fun groupTag(groupId: Long) = "$GROUP_PREFIX$groupId"

    /**
     * personTag(42) gives contacts_person_42.
     */
    fun personTag(contactId: Long) = "$PERSON_PREFIX$contactId"

    /**
     * The field is lowercased without regard to locale, so cardRowTag("Email") and
     * cardRowTag("EMAIL") both give contact_card_row_email.
     */
    fun cardRowTag(field: String) = "$CARD_ROW_PREFIX${field.lowercase()}"

    /**
     * Unlike cardRowTag, the tag is used verbatim, with case and symbols kept.
     */
    fun cardMeetingTag(tag: String) = "$CARD_MEETING_PREFIX$tag"

    // --- Пикер контакта (ContactPickerScreen) — тот же пакет, что карточка/список. ---

    const val PICKER = "contact_picker_screen"

    /** Единственное текстовое поле пикера (фильтр + ручной ввод tag/id). */
    const val PICKER_SEARCH = "contact_picker_search"
    const val PICKER_EMPTY = "contact_picker_empty"
    const val PICKER_CANCEL = "contact_picker_cancel"

    /** Подтверждение ручного ввода (Enter) — открыть контакт / отметить выделенный чип. */
    const val PICKER_CONFIRM = "contact_picker_confirm"

    /** Префикс чипа контакта: `contact_picker_chip_<contactId>`. */
    const val PICKER_CHIP_PREFIX = "contact_picker_chip_"

    /**
     * pickerChipTag(42) gives contact_picker_chip_42, matching the id used in personTag.
     */
    fun pickerChipTag(contactId: Long) = "$PICKER_CHIP_PREFIX$contactId"
}
