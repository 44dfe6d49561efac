/*
 * Network calls for the apply flow: each method builds one call on RetrofitManager.service and
 * returns it as an RxJava Observable passed through NetworkScheduler.compose(). The class has no
 * fields, so results and errors reach the caller only through the returned streams.
 */
package unnamed

import com.ixrotra.baselibrary.entity.AuthBean
import com.ixrotra.baselibrary.entity.IdCardBean
import com.ixrotra.baselibrary.entity.UploadBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.net.RetrofitManager
import com.ixrotra.baselibrary.utils.MultFileUploadUtils
import com.ixrotra.baselibrary.utils.NetworkScheduler

import io.reactivex.Observable

import java.io.File
import java.util.HashMap

class ApplyModel {
    fun uploadImg(file: File): Observable<BaseResponse<UploadBean>>{
        // Converts the file into the body type the uploadImg service call expects; FeedBackModel
        // uses the same step.
        val body = MultFileUploadUtils.filesToSingleBody(file)
        return RetrofitManager.service.uploadImg(body)
            .compose(NetworkScheduler.compose())
    }

    fun getAuth(type: String, ak: String, sk: String): Observable<AuthBean>{
        return RetrofitManager.service.getAuth(type, ak, sk)
            .compose(NetworkScheduler.compose())
    }

    /**
     * Backs the contract's identify request; token, side and image are passed through unchanged.
     */
    fun idCard(token: String, side: String, image: String): Observable<IdCardBean>{
        return RetrofitManager.service.idCard(token, side, image)
            .compose(NetworkScheduler.compose())
    }

    fun applyRegister(map: HashMap<String, Any>, images: List<String>): Observable<BaseResponse<ResultBean>>{
        return RetrofitManager.service.applyRegister(map, images)
            .compose(NetworkScheduler.compose())
    }

    fun signOut(card_id: String, pay_pwd: String): Observable<BaseResponse<ResultBean>>{
        return RetrofitManager.service.signOut(card_id, pay_pwd)
            .compose(NetworkScheduler.compose())
    }
}
