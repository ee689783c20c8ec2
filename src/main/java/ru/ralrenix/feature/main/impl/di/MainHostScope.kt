/*
 * Declares a memberless singleton object, whose only usable trait is its single identity.
 */
package ru.ralrenix.feature.main.impl.di

object MainHostScope
