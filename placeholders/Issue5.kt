// PLACEHOLDER: stands in for classes another issue writes (or a first-commit file still on <left.out>), so
// that the build compiles meanwhile. The issue that writes the real class deletes its line(s) here; the
// whole folder goes once every issue has landed.
package com.example.myyk.ui.activity

class VipActivity : androidx.appcompat.app.AppCompatActivity()
class LoginActivity : androidx.appcompat.app.AppCompatActivity()
class SupportActivity : androidx.appcompat.app.AppCompatActivity()
class SettingActivity : androidx.appcompat.app.AppCompatActivity()
class MyOrderActivity : androidx.appcompat.app.AppCompatActivity()
class ConfirmOrderActivity : androidx.appcompat.app.AppCompatActivity()
class InformationCollectionActivity : androidx.appcompat.app.AppCompatActivity()
