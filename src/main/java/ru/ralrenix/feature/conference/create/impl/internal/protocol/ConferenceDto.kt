package ru.ralrenix.feature.conference.create.impl.internal.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only tag, name and founder_id have no default, so input missing any of them fails to decode;
 * every other field falls back to its default.
 */
@Serializable
data class ConferenceDto(
  val id: Long = 0L, // Идентификатор конференции
  val tag: String, // Короткий тэг конференции
  val name: String, // Имя конференции
  val descr: String = "", // Описание конференции
  val avatar: String = "", // Аватар конференции

  @SerialName("founder_id")
  val founderId: Long, // Идентификатор основателя конференции

  val type: Int = TYPE_SYMMETRIC, // Флаги типа конференции

  val grants: Long = 0, // Выданные права конференции

  /****************************/
  /* Параметры регулярного запуска */
  /****************************/
  @SerialName("schedule_time")
  val scheduleTime: Long = 0, // Планируемое время проведения конференции

  @SerialName("schedule_week_days")
  val scheduleWeekDays: Int = 0, // Дни недели для планируемого запуска конференции

  @SerialName("schedule_duration")
  val scheduleDuration: Int = 0, // Планируемая длительность конференции

  @SerialName("schedule_clear")
  val scheduleClear: Int = 0, // Очистка конференции

  /* Участники конференции */
  val members: List<MemberDto> = emptyList(),

  val deleted: Int = 0,
) {
  companion object {
    /**
     * Флаг типа конференции "симметричная"
     */
    const val TYPE_SYMMETRIC = 1

    /**
     * Builds sample data with id 0: for index 2, tag "meeting2", founder 3 and one member from
     * MemberDto.fake(2). Founder is index + 1, so index 0 gives founder 1.
     */
    fun fake(index: Int = 0) = ConferenceDto(
      tag = "meeting$index",
      name = "Планёрка $index",
      founderId = (index + 1L),
      members = listOf(
        MemberDto.fake(index),
      )
    )
  }
}
