package ru.ralrenix.core.ui.navigation

/** A screen destination on a [Navigator]'s back stack. */
public interface NavigationRoute

/** A route of which the back stack keeps only the newest entry of its type. */
public interface ExclusiveRoute : NavigationRoute

/** A value a screen hands back to the one below it ([Navigator.popWithResult]). */
public interface NavigationResult
