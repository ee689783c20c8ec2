package ru.ralrenix.testing

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.core.module.dsl.onClose
import org.koin.core.module.dsl.withOptions
import org.koin.dsl.module
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.core.network.HttpRequester
import ru.ralrenix.core.network.WsChannel
import ru.ralrenix.core.network.WsConfig
import ru.ralrenix.core.protocol.ControlSessionRestore
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.auth.api.Session
import ru.ralrenix.feature.auth.impl.data.AuthGateImpl
import ru.ralrenix.feature.auth.impl.data.AuthRepositoryImpl
import ru.ralrenix.feature.auth.impl.data.HttpTokenRefresher
import ru.ralrenix.feature.auth.impl.data.storage.SessionStore
import ru.ralrenix.feature.auth.impl.domain.TokenRefresher
import ru.ralrenix.feature.auth.impl.domain.model.Credentials
import ru.ralrenix.feature.auth.impl.domain.repository.AuthRepository
import ru.ralrenix.feature.auth.impl.domain.usecase.AuthStateChangesUseCaseImpl
import ru.ralrenix.stubs.server.StubServer
import ru.ralrenix.system.storage.di.systemStorageModule
import ru.ralrenix.system.storage.internal.DefaultStorageFactoryProvider
import ru.ralrenix.system.storage.internal.InMemoryStorageFactory

/**
 * The replacement server plus a Koin graph with the app's data singles (as `appKoinModule` and
 * `featureAuthModule` declare them) and [modules]; call [close] after each test.
 */
class ServerFixture(vararg modules: Module) : AutoCloseable {
    val server: StubServer = StubServer.start()
    val koin: Koin = startKoin {
        androidContext(ApplicationProvider.getApplicationContext<Application>())
        modules(systemStorageModule, appDataModule, *modules)
    }.koin

    /** Signs [login] in through the app's [AuthRepository] and waits for the stored session. */
    fun signIn(login: String): Session = runBlocking {
        koin.get<AuthRepository>().signIn(Credentials(server.wsUrl, login, passwordOf(login))).getOrThrow()
        withTimeout(TIMEOUT_MILLIS) { koin.get<AuthRepository>().sessionFlow.filterNotNull().first() }
    }

    /** A second user's own signed-in protocol client, outside the app's graph. */
    fun peer(login: String): ProtocolClient = runBlocking {
        val store = SessionStore(DefaultStorageFactoryProvider(InMemoryStorageFactory(), InMemoryStorageFactory()))
        val gate = AuthGateImpl(server.wsUrl, login, passwordOf(login), null, null, store, HttpTokenRefresher(HttpRequester.newInstance()))
        ProtocolClient.newInstance().also { it.connect(WsConfig(server.wsUrl), gate) }
    }

    override fun close() {
        stopKoin()
        server.stop()
    }

    companion object {
        const val TIMEOUT_MILLIS = 10_000L

        /** Seeded passwords are the login followed by `1`. */
        fun passwordOf(login: String): String = "${login}1"

        private val appDataModule = module {
            single<DispatcherProvider> { DispatcherProvider.Default }
            single { WsChannel.newInstance() }
            single { HttpRequester.newInstance() }
            single { ControlSessionRestore() }
            single<ProtocolClient> { ProtocolClient.newInstance(get()) } withOptions { onClose { it?.close() } }
            single { SessionStore(get()) }
            single<TokenRefresher> { HttpTokenRefresher(get()) }
            single<AuthRepository> { AuthRepositoryImpl(get(), get(), get(), get(), restore = get()) } withOptions {
                onClose { it?.close() }
            }
            single<AuthStateChangesUseCase> { AuthStateChangesUseCaseImpl(get()) }
        }
    }
}
