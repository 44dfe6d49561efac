/*
 * Feedback network calls, built like ApplyModel: each method returns a service Observable composed
 * with NetworkScheduler.compose(), and the class keeps no state.
 */
package unnamed

import com.ixrotra.baselibrary.entity.UploadBean
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.ResultBean
import com.ixrotra.baselibrary.net.RetrofitManager
import com.ixrotra.baselibrary.utils.MultFileUploadUtils
import com.ixrotra.baselibrary.utils.NetworkScheduler

import io.reactivex.Observable

import java.io.File

class FeedBackModel {
    fun uploadImg(file: File): Observable<BaseResponse<UploadBean>>{
        val body = MultFileUploadUtils.filesToSingleBody(file)
        return RetrofitManager.service.uploadImg(body)
            .compose(NetworkScheduler.compose())
    }

    fun submit(title: String, content: String, images: List<String>): Observable<BaseResponse<ResultBean>>{
        // images is forwarded as given; an empty list is passed on rather than checked here.
        return RetrofitManager.service.submitFeedBack(title, content, images)
            .compose(NetworkScheduler.compose())
    }
}
