package ru.ralrenix.system.permission.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin-модуль системных разрешений: подключает платформенную
 * реализацию [platformSystemPermissionModule].
 */
val systemPermissionModule: Module = module {
    // Common code includes only this module; each platform supplies
    // platformSystemPermissionModule.
    includes(platformSystemPermissionModule)
}
