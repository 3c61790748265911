/*
 * Value object describing a device by appVersion, model, platform, version, manufacturer, an
 * isVirtual flag and pushID, with equality, hashing, copying and a text form. Each property is
 * bound to the JSON key of the same name through @Json on the constructor and copy parameters.
 */
package com.bravaria.auth.api;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class DeviceInfo {
    public final String appVersion;
    public final String model;
    public final String platform;
    public final String version;
    public final String manufacturer;
    /**
     * Primitive, so unlike the string fields it cannot be null, and equals compares it with !=
     * rather than areEqual.
     */
    public final boolean isVirtual;
    public final String pushID;

    public DeviceInfo(@Json(name = "appVersion") String appVersion, @Json(name = "model") String model,
            @Json(name = "platform") String platform, @Json(name = "version") String version,
            @Json(name = "manufacturer") String manufacturer, @Json(name = "isVirtual") boolean isVirtual,
            @Json(name = "pushID") String pushID) {
        this.appVersion = appVersion;
        this.model = model;
        this.platform = platform;
        this.version = version;
        this.manufacturer = manufacturer;
        this.isVirtual = isVirtual;
        this.pushID = pushID;
    }

    /**
     * All seven arguments are required, so changing one field means passing the other six from
     * this instance.
     */
    public final DeviceInfo copy(@Json(name = "appVersion") String appVersion, @Json(name = "model") String model,
            @Json(name = "platform") String platform, @Json(name = "version") String version,
            @Json(name = "manufacturer") String manufacturer, @Json(name = "isVirtual") boolean isVirtual,
            @Json(name = "pushID") String pushID) {
        return new DeviceInfo(appVersion, model, platform, version, manufacturer, isVirtual, pushID);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeviceInfo)) {
            return false;
        }
        // The strings are compared with null-safe areEqual, and the boolean is compared by plain
        // inequality.
        DeviceInfo info = (DeviceInfo) other;
        if (!Intrinsics.areEqual(appVersion, info.appVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(model, info.model)) {
            return false;
        }
        if (!Intrinsics.areEqual(platform, info.platform)) {
            return false;
        }
        if (!Intrinsics.areEqual(version, info.version)) {
            return false;
        }
        if (!Intrinsics.areEqual(manufacturer, info.manufacturer)) {
            return false;
        }
        if (isVirtual != info.isVirtual) {
            return false;
        }
        if (!Intrinsics.areEqual(pushID, info.pushID)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on each string directly, so all six strings must be non-null. isVirtual
        // adds 1 for true and 0 for false. Two instances that differ only in that flag differ in
        // hash by exactly 31, because pushID is folded in afterwards with one more multiply by 31.
        int result = appVersion.hashCode();
        result = result * 31 + model.hashCode();
        result = result * 31 + platform.hashCode();
        result = result * 31 + version.hashCode();
        result = result * 31 + manufacturer.hashCode();
        result = result * 31 + (isVirtual ? 1 : 0);
        result = result * 31 + pushID.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        // Fields are appended in declaration order, and isVirtual prints as true or false.
        return new StringBuilder("DeviceInfo(appVersion=").append(appVersion).append(", model=").append(model)
                .append(", platform=").append(platform).append(", version=").append(version)
                .append(", manufacturer=").append(manufacturer).append(", isVirtual=").append(isVirtual)
                .append(", pushID=").append(pushID).append(')').toString();
    }
}
