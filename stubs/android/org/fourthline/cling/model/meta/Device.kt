// STAND-IN for Cling's Device/DeviceDetails (org.fourthline.cling, 4thline repository, not Maven Central): a
// UPnP device with the friendly name the cast screen shows.
package org.fourthline.cling.model.meta

open class Device<DI, D, S>(val details: DeviceDetails?)

class DeviceDetails(val friendlyName: String?)
