package com.example.myyk.model.entity

class ExamListBean
