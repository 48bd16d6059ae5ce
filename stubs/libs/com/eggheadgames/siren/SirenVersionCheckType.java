/*
 * Stand-in for Siren's SirenVersionCheckType (not the library itself).
 * How often Siren.checkVersion really checks: every call, or at most once a day.
 */
package com.eggheadgames.siren;

public enum SirenVersionCheckType {
    IMMEDIATELY,
    DAILY
}
