package app.unlock

import app.repository.PassSyncRepository

// Хранит репозиторий управления пассами
class PassManagementHolder(val passManagementRepository: PassSyncRepository)
