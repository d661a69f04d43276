package com.example.myyk.model.entity

/** Event: reload the data shown. */
class RefreshDataBean
