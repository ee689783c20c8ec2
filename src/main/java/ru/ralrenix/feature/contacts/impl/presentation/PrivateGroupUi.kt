package ru.ralrenix.feature.contacts.impl.presentation

/**
 * Состояние «Частной группы» для блока на одном экране с контактами.
 *
 * @property canCreate показывать ли блок вообще.
 * @property groupName название группы; `null`, если группы ещё нет.
 * @property link ссылка на группу (`null`, если группы нет).
 * @property isDialogOpen открыт ли диалог создания.
 * @property isBusy идёт ли выполнение действия.
 * @property showsHint показывать ли подсказку под блоком.
 * @property error последняя ошибка действия, если есть.
 */
data class PrivateGroupUi(
    val canCreate: Boolean = false,
    val groupName: String? = null,
    val link: String? = null,
    val isDialogOpen: Boolean = false,
    val isBusy: Boolean = false,
    val showsHint: Boolean = false,
    val error: PrivateGroupError? = null,
) {

    /** Группа уже создана и есть по ней ссылка. */
    val exists: Boolean get() = link != null

    /**
     * Any nonzero index, negative included, sets both groupName and link, so exists is true, and
     * the index goes into the link, making the links differ. Index 0 leaves both null, so exists
     * is false, while canCreate stays true.
     */
    companion object {
        /**
         * Фейковый снимок состояния. При нулевом [index] группы ещё нет
         * (показываем её создание), при любом другом — группа уже создана.
         */
        fun fake(index: Int = 0): PrivateGroupUi = PrivateGroupUi(
            canCreate = true,
            groupName = if (index == 0) null else "Моя группа",
            link = if (index != 0) "https://192.168.1.78:9443/?g=grp$index" else null,
        )
    }
}
