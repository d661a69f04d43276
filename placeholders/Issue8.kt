// PLACEHOLDER: stands in for classes another issue writes (or a first-commit file still on <left.out>), so
// that the build compiles meanwhile. The issue that writes the real class deletes its line(s) here; the
// whole folder goes once every issue has landed.
package com.example.myyk.ui.activity

class ClassRankActivity : androidx.appcompat.app.AppCompatActivity()
class CateCourseActivity : androidx.appcompat.app.AppCompatActivity()
class PackageListActivity : androidx.appcompat.app.AppCompatActivity()
class SearchCourseActivity : androidx.appcompat.app.AppCompatActivity()
class TeacherListActivity : androidx.appcompat.app.AppCompatActivity()
class LiveListActivity : androidx.appcompat.app.AppCompatActivity()
class ShareCourseActivity : androidx.appcompat.app.AppCompatActivity()
class LinkActivity : androidx.appcompat.app.AppCompatActivity()
class BookDetailActivity : androidx.appcompat.app.AppCompatActivity()
class MyQuestionActivity : androidx.appcompat.app.AppCompatActivity()
class QuestionDetailActivity : androidx.appcompat.app.AppCompatActivity()
