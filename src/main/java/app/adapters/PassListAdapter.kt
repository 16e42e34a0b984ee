/*
 * Lists passes in a RecyclerView and fetches each row's badge picture from Firebase Storage.
 * Binding a row first sets its item, click handler and position. It then builds a storage path
 * from the signed-in user's id and the pass's credential id and asks for that file's download URL.
 * On success the URL flows through SuccessCallbackAdapter into ProfileImageUriHandler, which loads
 * it with this adapter's Picasso instance. On failure, ProfileImageFailureListener shows the
 * default picture.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListItemPassBaseBinding
import app.ui.fragments.NavigationMenuFragment
import com.cynefen.pass.R
import com.cynefen.pass.models.ListItemPass
import firebase.CynefenFirebaseService
import com.squareup.picasso.Picasso

/**
 * The fragment is assigned to a PassClickListener field below, so it has to implement that
 * interface.
 */
class PassListAdapter(listener: NavigationMenuFragment, val firebaseService: CynefenFirebaseService) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val listener: PassClickListener = listener
    /**
     * Shared Picasso instance that ProfileImageUriHandler reaches through the adapter to load each
     * row's picture.
     */
    val imageLoader = Picasso.get()
    var passes: ArrayList<ListItemPass> = arrayListOf()


    interface PassClickListener {
        fun onPassClick(view: View, pass: ListItemPass)
    }

    inner class PassViewHolder(val binding: ListItemPassBaseBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return passes.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val binding = DataBindingUtil.inflate<ListItemPassBaseBinding>(
                layoutInflater,
                R.layout.navigation_menu_pass_item,
                parent,
                false)
        return PassViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val passViewHolder = holder as PassViewHolder
        val pass = passes[position]
        val binding = passViewHolder.binding
        binding.setItem(pass)
        binding.setHandler(listener)
        binding.setPosition(passViewHolder.bindingAdapterPosition)

        val badgeCredentialID = pass.credentialID

        val profileImageView = binding.ivProfilePicture
        val progressBar = binding.pbProfilePicture
        // Null when no user is signed in, in which case the string template writes the text null
        // into the path.
        val userID = firebaseService.auth().currentUser?.uid
        val storage = firebaseService.getFirebaseStorage()
        // For user id u1 and credential id c9, the URL is the root reference's string form
        // followed by /u1/badges/c9.
        val profilePictureReference = storage.getReferenceFromUrl("${storage.reference}/$userID/badges/$badgeCredentialID")
        val successCallback = ProfileImageUriHandler(profileImageView, progressBar, this)

        // The download URL arrives asynchronously, so one of the two listeners runs after this
        // bind has returned.
        profilePictureReference
                .downloadUrl
                .addOnSuccessListener(SuccessCallbackAdapter(successCallback))
                .addOnFailureListener(ProfileImageFailureListener(profileImageView))
    }
}
