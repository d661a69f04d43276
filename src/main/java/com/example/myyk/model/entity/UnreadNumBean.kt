package com.example.myyk.model.entity

/** Event: the unread message count changed. */
class UnreadNumBean
