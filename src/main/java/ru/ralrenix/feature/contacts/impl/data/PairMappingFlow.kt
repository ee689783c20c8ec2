package ru.ralrenix.feature.contacts.impl.data
