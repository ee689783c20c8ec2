package ru.ralrenix.core.protocol

/**
 * Типизированные ошибки протокольного клиента.
 */
public sealed class ProtocolError(message: String, cause: Throwable?) : Throwable(message, cause) {

    /** Отправка [command] отклонена: шлюз аутентификации отказал или упал.
     * [cause] — исключение шлюза, если оно было. */
    public class Unauthenticated(
        public val command: String,
        cause: Throwable? = null,
    ) : ProtocolError(
        "Cannot send '$command' — authentication gate refused or failed",
        cause,
    )

    /** Соединение разорвано до прихода ответа на [command]. */
    public class Disconnected(
        public val command: String,
    ) : ProtocolError("Disconnected before response for '$command' arrived", null)

    /** Не удалось (де)сериализовать данные для [command]; причина — исходная ошибка. */
    public class Serialization(
        public val command: String,
        cause: Throwable,
    ) : ProtocolError("Failed to (de)serialize for '$command'", cause)

    /** Запрос [command] не дождался ответа [expectedResponseCommand] вовремя. */
    public class Timeout(
        public val command: String,
        public val expectedResponseCommand: String,
    ) : ProtocolError("Request '$command' awaiting '$expectedResponseCommand' timed out", null)

    /** [command] не отправлена: канал не подключён. */
    public class NotSent(
        public val command: String,
    ) : ProtocolError("Could not send '$command' — channel not connected", null)

    /** Сертификат сервера не удалось проверить; [cause] — исходная ошибка. */
    public class CertificateNotTrusted(
        cause: Throwable,
    ) : ProtocolError("The server's certificate could not be verified", cause)

}
