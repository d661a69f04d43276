package com.example.myyk.model.entity

class PromoteGroupBean
