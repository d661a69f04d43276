package com.example.myyk.model.entity

/** Event: a payment went through. */
class PaySuccessBean
