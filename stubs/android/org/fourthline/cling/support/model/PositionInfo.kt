// STAND-IN for Cling's PositionInfo (org.fourthline.cling, not on Maven Central): a renderer's track length
// and elapsed time, in seconds.
package org.fourthline.cling.support.model

/**
 * Cling parses these from H:MM:SS strings, but here they are passed in.
 */
class PositionInfo(val trackDurationSeconds: Long, val trackElapsedSeconds: Long)
