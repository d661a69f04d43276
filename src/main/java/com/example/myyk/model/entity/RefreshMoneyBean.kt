package com.example.myyk.model.entity

/** Event: the balance changed (a withdrawal was applied for). */
class RefreshMoneyBean
