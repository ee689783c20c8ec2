@file:JvmName("CallHistoryDaoKt")

package ru.ralrenix.feature.conference.info.database

/**
 * Лимит истории звонков на пользователя: [CallHistoryDao.record] усекает историю
 * до [HISTORY_LIMIT] свежих записей.
 */
public const val HISTORY_LIMIT: Int = 500
