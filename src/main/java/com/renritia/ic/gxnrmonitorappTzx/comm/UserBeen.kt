/*
 * Holds a user's profile fields and role list; each defaults to an empty string or null, so an
 * instance can be built with no arguments.
 */
package com.renritia.ic.gxnrmonitorappTzx.comm

data class UserBeen(var deptId:String = "",var deptIdList:List<Any>? = null,
                    var id:String = "",var mobile:String = "",var realName:String = "",
                    var regionId:String = "",var username:String = "",
                    var regionType:String = "",var regionName:String = "",var roleList:List<RoleItem>? = null)

{data class RoleItem(var roleName:String = "")}
