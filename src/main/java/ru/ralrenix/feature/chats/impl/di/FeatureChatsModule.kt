/*
 * Registers the chats feature in Koin. It provides one ChatsRepository shared by both view models,
 * attachment upload and cached download services, and two view-model factories that take caller
 * parameters. The navigation entries are stored under their route class as a type qualifier.
 * Everything except the view models is a single, built once on first use.
 */
package ru.ralrenix.feature.chats.impl.di

import androidx.navigation3.runtime.EntryProviderScope
import org.koin.core.module.Module
import org.koin.core.module.dsl.onClose
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.withOptions
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

import ru.ralrenix.feature.chats.api.FeatureChatRoute
import ru.ralrenix.feature.chats.api.FeatureChatsRoute
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.repository.ChatsRepository
import ru.ralrenix.feature.chats.impl.data.AttachmentFiles
import ru.ralrenix.feature.chats.impl.data.AttachmentSender
import ru.ralrenix.feature.chats.impl.data.CachedAttachmentFiles
import ru.ralrenix.feature.chats.impl.data.ChatsRepositoryImpl
import ru.ralrenix.feature.chats.impl.data.UploadingAttachmentSender
import ru.ralrenix.feature.chats.impl.presentation.AttachmentLabels
import ru.ralrenix.feature.chats.impl.presentation.ChatsViewModel
import ru.ralrenix.feature.chats.impl.presentation.chat.ChatDayLabels
import ru.ralrenix.feature.chats.impl.presentation.chat.ChatViewModel
import ru.ralrenix.system.files.fileCache

/**
 * Chats: the repository (closed with Koin), attachment upload and download, the list and chat
 * view models, and the two navigation entries.
 */
val featureChatsModule: Module = module {
    single<ChatsRepository> {
        ChatsRepositoryImpl(
            remote = get(),
            local = get(),
            contacts = get(),
            conferences = get(),
            authStateChanges = get(),
            dispatchers = get(),
        )
    } withOptions {
        // The callback's value is nullable, so the safe call closes the repository only if it was
        // ever created.
        onClose { it?.close() }
    }
    single<AttachmentSender> { UploadingAttachmentSender(blobs = get(), authState = get()) }
    single<AttachmentFiles> {
        // Downloaded attachments go through a file cache named chat_attachments; the upload sender
        // gets no cache.
        CachedAttachmentFiles(blobs = get(), cache = fileCache("chat_attachments"), authState = get())
    }
    // ChatsRoute passes the attachment labels; ChatRoute passes chatKey, day labels and inMeeting.
    viewModel { p -> ChatsViewModel(repository = get(), labels = p.get<AttachmentLabels>()) }
    // The raw String parameter is wrapped in ChatKey here, so the route passes a plain string.
    // repository and attachments resolve to the singles defined above.
    viewModel { p ->
        ChatViewModel(
            chatKey = ChatKey(p.get<String>()),
            repository = get(),
            labels = p.get<ChatDayLabels>(),
            authStateChanges = get(),
            contacts = get(),
            attachments = get(),
            inMeeting = p.get<Boolean>(),
        )
    }
    // Both entries have the same function type, so the TypeQualifier of FeatureChatsRoute or
    // FeatureChatRoute is what tells them apart when they are looked up.
    single<EntryProviderScope<Any>.() -> Unit>(
        TypeQualifier(FeatureChatsRoute::class),
        definition = FeatureChatsRouteEntry(emptyMap(), `ComposableSingletons$FeatureChatsModuleKt`.chatsRouteLambda),
    )
    single<EntryProviderScope<Any>.() -> Unit>(
        TypeQualifier(FeatureChatRoute::class),
        definition = FeatureChatRouteEntry(emptyMap(), `ComposableSingletons$FeatureChatsModuleKt`.chatRouteLambda),
    )
}
