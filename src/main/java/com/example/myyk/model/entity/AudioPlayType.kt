package com.example.myyk.model.entity

/** Event to the audio service: [status] 0 pause, 1 play; [isClose] 1 stops it. */
class AudioPlayType(var status: Int, var isClose: Int)
