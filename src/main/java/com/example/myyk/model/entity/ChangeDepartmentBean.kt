package com.example.myyk.model.entity

/** Event: the chosen department changed. */
class ChangeDepartmentBean
