// PLACEHOLDER: stands in for classes another issue writes (or a first-commit file still on <left.out>), so
// that the build compiles meanwhile. The issue that writes the real class deletes its line(s) here; the
// whole folder goes once every issue has landed.
package com.example.myyk.ui.activity

class ShopMessageActivity : androidx.appcompat.app.AppCompatActivity()
class MyCollectionActivity : androidx.appcompat.app.AppCompatActivity()
class StudyRecordActivity : androidx.appcompat.app.AppCompatActivity()
class MyIntegralActivity : androidx.appcompat.app.AppCompatActivity()
class ClassScheduleActivity : androidx.appcompat.app.AppCompatActivity()
class JoinPromoteActivity : androidx.appcompat.app.AppCompatActivity()
class AboutUsActivity : androidx.appcompat.app.AppCompatActivity()
