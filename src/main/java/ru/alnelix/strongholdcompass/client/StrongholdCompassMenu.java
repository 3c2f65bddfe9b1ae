package ru.alnelix.strongholdcompass.client;

/** Marker for screens that the open key closes instead of opening the main screen. */
interface StrongholdCompassMenu {
}
