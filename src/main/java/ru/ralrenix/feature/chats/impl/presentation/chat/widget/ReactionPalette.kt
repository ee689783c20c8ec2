/*
 * Supplies the emoji sets for the chat reaction pickers: a short quick list in which each emoji
 * carries a localized label resource, a grid column count, and a longer list of bare emoji strings
 * for the fuller picker.
 */
package ru.ralrenix.feature.chats.impl.presentation.chat.widget

import ralrenix.feature.chats.impl.generated.resources.Res
import ralrenix.feature.chats.impl.generated.resources.chat_reaction_applause
import ralrenix.feature.chats.impl.generated.resources.chat_reaction_congratulations
import ralrenix.feature.chats.impl.generated.resources.chat_reaction_funny
import ralrenix.feature.chats.impl.generated.resources.chat_reaction_like
import ralrenix.feature.chats.impl.generated.resources.chat_reaction_support
import ralrenix.feature.chats.impl.generated.resources.chat_reaction_surprised

/** Common chat reactions for the picker (initially we offer these Unicode emojis). */
val QUICK_REACTIONS: List<QuickReaction> = listOf(
    QuickReaction("👍", Res.string.chat_reaction_like),
    QuickReaction("👏", Res.string.chat_reaction_applause),
    QuickReaction("😂", Res.string.chat_reaction_funny),
    QuickReaction("😮", Res.string.chat_reaction_surprised),
    QuickReaction("❤️", Res.string.chat_reaction_support),
    QuickReaction("🎉", Res.string.chat_reaction_congratulations),
)

/**
 * Seven columns split the 42 entries of ALL_REACTIONS into six full rows. Entries are strings
 * because several, such as the gendered gestures and the heart, span more than one code point.
 */
internal const val PALETTE_COLUMNS = 7

// Full emoji grid for the "more reactions" picker — a broad set of common Unicode emoji.
internal val ALL_REACTIONS: List<String> = listOf(
    "👏", "👍", "👎", "❤️", "😂", "😮", "🎉", "🔥",
    "💯", "🤝", "🙏", "💡", "🎯", "🚀", "💪", "🙌",
    "🤩", "🥳", "😢", "😡", "🤔", "👀", "✅", "❌",
    "⭐", "🌟", "💬", "🎵", "🫶", "🤗", "😎", "🤯",
    "💥", "☕", "🌈", "🙋‍♀️", "🙋‍♂️", "🏆", "📌", "🤷‍♀️",
    "🤷‍♂️", "🪗",
)
